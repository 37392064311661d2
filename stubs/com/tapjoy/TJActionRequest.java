// Stand-in for the Tapjoy SDK's action request that a placement hands its listener.
package com.tapjoy;

public interface TJActionRequest
{
}
