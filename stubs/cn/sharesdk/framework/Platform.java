// Stand-in for ShareSDK's cn.sharesdk.framework.Platform (not served here): a share target; none is registered here.
package cn.sharesdk.framework;

/**
 * A share target (a social network); this stand-in registers none, so it is only a type.
 */
public abstract class Platform {
}
