// Stand-in for the UniAPI SDK class com.alibaba.uniapi.mtop.c_2. The engine itself is not here.
package com.alibaba.uniapi.mtop;

public class c_2 {
}
