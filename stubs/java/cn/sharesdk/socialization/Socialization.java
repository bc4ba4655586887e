package cn.sharesdk.socialization;

/**
 * Stand-in for ShareSDK's social component (comments and likes), registered with
 * ShareSDK.registerService; the app only names the class.
 */
public class Socialization {
}
