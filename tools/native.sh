#!/usr/bin/env bash
# Build step (compile): builds the theme engine stand-in (stubs/jni) into target/native, where the
# tests and the start find it through -Djava.library.path.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
java_home=${1:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
mkdir -p "$base/target/native"
gcc -shared -fPIC -O2 -Wall -I"$java_home/include" -I"$java_home/include/linux" \
  -o "$base/target/native/libuxengine.so" "$base/stubs/jni/uxengine.c"
