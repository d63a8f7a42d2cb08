// Stand-in for the social SDK's error type.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
