// Stand-in for the social SDK's share entity, handed to custom platform click listeners.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
