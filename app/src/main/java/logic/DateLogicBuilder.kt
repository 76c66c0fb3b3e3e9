package logic

import app.dynamicx.date.DateCompareParser
import app.logic.DataParseLogicBase
import app.logic.DxLogicBuilderBase
import app.logic.LogicResult
import com.alibaba.wireless.cyber.di.logic.ILogic
import com.taobao.android.dinamicx.DXRuntimeContext
import com.taobao.android.dinamicx.template.utils.DXHashUtil

/**
 * The date logic of the order and cart pages: with the arguments (start date, end date, text before,
 * text after) it shows the start time while the server time is before the start, else the end time
 * (DateCompareParser).
 */
class DateLogicBuilder : DataParseLogicBase() {
    private val parser = DateCompareParser()

    override fun logicName(): String {
        return LOGIC_NAME
    }

    override fun execute(context: DXRuntimeContext?, args: Array<Any>?, extra: Any?): LogicResult<Any> {
        return LogicResult(parser.evalWithArgs(args, context))
    }

    class Factory : DxLogicBuilderBase() {
        override fun logicHashId(): Long {
            return DXHashUtil.hash(LOGIC_NAME)
        }

        override fun build(cyberContainer: Any?): ILogic<*, *, *, *> {
            return DateLogicBuilder()
        }
    }

    private companion object {
        const val LOGIC_NAME = "dateCompare"
    }
}
