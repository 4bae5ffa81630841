// Stand-in for the umeng share SDK's SnsPlatform: a share-board entry (no members are used).
package com.umeng.socialize.shareboard;

public class SnsPlatform {
}
