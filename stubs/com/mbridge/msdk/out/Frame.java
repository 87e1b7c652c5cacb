// Stand-in for the Mintegral SDK (com.mbridge.msdk), not served: a frame of native campaigns (type only).
package com.mbridge.msdk.out;

public class Frame {
}
