/*
 * Stand-in for Umeng's update service (see UmengUpdateAgent): an offered update. The stand-in
 * never offers one.
 */
package com.umeng.update;

public class UpdateResponse {
}
