/*
 * Chooses how a search result navigates: a MainDataResponse whose clickType is "directJump" gets
 * KeywordNavigateStrategy, and any other response, including other BaseOutDo types, gets
 * SurgeonNavigateStrategy.
 */
package app.search2

import com.alibaba.wireless.newsearch.result.repository.dto.MainDataResponse
import com.alibaba.wireless.newsearch.result.repository.strategy.ISearchNavigateStrategy
import mtopsdk.mtop.domain.BaseOutDo
import org.json.JSONException

object NavigateStrategyFactory {

    fun createStrategy(response: BaseOutDo): ISearchNavigateStrategy? {
        val strategy: ISearchNavigateStrategy = SurgeonNavigateStrategy()
        return try {
            if ((response as? MainDataResponse)?.data?.innerMap?.clickType == "directJump") {
                KeywordNavigateStrategy()
            } else {
                strategy
            }
        } catch (e: JSONException) {
            // A JSONException raised while reading the response is rethrown unchecked, wrapped in
            // IllegalStateException.
            throw IllegalStateException(e)
        }
    }
}
