// Stand-in for ShareSDK's Socialization comment service (not served here): registered with ShareSDK,
// does nothing (no comment server exists).
package cn.sharesdk.socialization;

public class Socialization {
}
