#!/usr/bin/env bash
# Build step (generate-sources): unpacks the aar dependencies, runs Debian's aapt to make R and the
# compiled resources, and writes the file through which Robolectric finds them.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target="$base/target"
gen="$target/generated-sources/r"
classes="$target/classes"
mkdir -p "$gen" "$classes" "$target/aar-unpacked"

res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  [ -e "$aar" ] || continue
  name=$(basename "$aar" .aar)
  dir="$target/aar-unpacked/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$classes"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  [ -n "$pkg" ] && packages+=("$pkg")
done

# aars that only the tests use (Robolectric's androidx.test ones): their classes go to test-classes.
mkdir -p "$target/test-classes"
for aar in "$target"/test-aars/*.aar; do
  [ -e "$aar" ] || continue
  [ -e "$target/aars/$(basename "$aar")" ] && continue
  dir="$target/aar-unpacked/$(basename "$aar" .aar)"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
  fi
  [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$target/test-classes"
done

extra=$(IFS=:; echo "${packages[*]}")
assets=
[ -d "$base/src/main/assets" ] && assets="$base/src/main/assets"
# As the app's Gradle build did, the installed package is BuildConfig's APPLICATION_ID while R stays
# in the manifest's package: the merged manifest carries the application id.
app_id=$(sed -n 's/.*APPLICATION_ID = "\([^"]*\)".*/\1/p' "$base/src/main/java/com/evvalio/unlock/BuildConfig.java")
sed "s/package=\"com.evvalio.unlock\"/package=\"$app_id\"/" "$base/src/main/AndroidManifest.xml" > "$target/AndroidManifest.xml"
aapt package -f -m --auto-add-overlay \
  -J "$gen" \
  -M "$target/AndroidManifest.xml" \
  --custom-package com.evvalio.unlock \
  -S "$base/src/main/res" "${res_args[@]}" \
  ${assets:+-A "$assets"} \
  -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/resources.ap_" \
  ${extra:+--extra-packages "$extra"}

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$target/AndroidManifest.xml
android_merged_assets=$base/src/main/assets
android_resource_apk=$target/resources.ap_
android_custom_package=com.evvalio.unlock
PROPS
