/*
 * Package-private enum listing eight AST node kinds, from none and root through event.
 */
package com.taobao.android.dinamicx.devtools.modules;

enum DTASTNodeType {

    DTASTNodeTypeNone,
    DTASTNodeTypeRoot,
    DTASTNodeTypeMethod,
    DTASTNodeTypeVar,
    DTASTNodeTypeConst,
    DTASTNodeTypeBranchBlock,
    DTASTNodeTypeSerialBlock,
    DTASTNodeTypeEvent
}
