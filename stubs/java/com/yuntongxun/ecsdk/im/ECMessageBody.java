// Stand-in for the vendor IM SDK (not available here): common supertype of the message bodies.
package com.yuntongxun.ecsdk.im;

public abstract class ECMessageBody {
}
