// Stand-in for the process-interaction (IPC) SDK interface Proxiable: marks a service that
// PRProxy can hand out.
package com.taobao.process.interaction.common;

public interface Proxiable {
}
