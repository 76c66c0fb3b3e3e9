// Stand-in for the IM SDK interface Operation (com.alibaba.mobileim.assisttool.handlers.Operation): one operation of the assist tool (a developer or user operation), known by its code, which DeveloperOperation and UserOperation send as the "opcode" of their requests and answers.
package com.alibaba.mobileim.assisttool.handlers;

public interface Operation {
    int getOperationCode();
}
