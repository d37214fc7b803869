// Stand-in for a protobuf library class under a name no served jar has; empty.
package com.google.protobuf;

public class j1_2 {
}
