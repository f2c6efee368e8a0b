/* Stand-in for the NativeImageProcessor native library: OverlayActivity and OverlayActivity1
 * load it in a static block and call nothing in it, so it is empty. */
