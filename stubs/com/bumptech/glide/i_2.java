// Stand-in for a Glide library class under a name no served jar has; empty.
package com.bumptech.glide;

public class i_2 {
}
