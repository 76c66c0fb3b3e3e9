// Stand-in for the Agoo push SDK class IRegister.
package com.taobao.agoo;

public interface IRegister {
}
