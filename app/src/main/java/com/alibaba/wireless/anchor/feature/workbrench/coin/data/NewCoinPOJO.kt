/*
 * Holds the data for one score component: NewCoinPOJO extends ComponentData and carries an
 * optional NewCoinModel, which groups a king flag, an animation string, double-score state with
 * its tips, a summary, and a list of abilities whose items each carry a task. Every field has a
 * default value, so each data class also gets a no-argument constructor and can be filled field by
 * field. Each class's companion init runs once, when that class is first initialized, and calls
 * Dog.watch.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.data

import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.roc.data.ComponentData

/**
 * 新积分pojo
 */
class NewCoinPOJO : ComponentData {

    companion object {
        init {
            // Both calls run in this order, once, when NewCoinPOJO is first initialized; each
            // nested class makes its own separate call when it is first initialized.
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            Dog.watch(45, "com.alibaba.wireless:divine_roc")
        }
    }

    class NewCoinModel {

        companion object {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }
        }

        /**
         * 是否是王者段位
         */
        var isKing = false
        /**
         * 动画队列
         */
        var animation: String = ""
        /**
         * 双倍积分激励提示
         */
        var doubleScoreTips = DoubleScoreTips()
        /**
         * 当前是否双倍积分
         */
        var doubleScore = false

        var summary: Summary = Summary()
        /**
         * Starts as an empty mutable list rather than null, so it can be iterated or appended to
         * without a null check.
         */
        var abilityList: MutableList<Ability> = mutableListOf()

        data class DoubleScoreTips(
            var linkUrl: String = "",
            var text: String = ""
        ) {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
        }

        data class Summary(
            var scoreHistoryUrl: String = "",
            var scoreText: String = ""
        ) {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
        }

        data class Ability(
            var items: MutableList<Item> = mutableListOf(),
            var maxScore: Int = 0,
            var name: String = "",
            var score: Int = 0
        ) {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
        }

        /**
         * An item keeps its own score, maxScore and avgScore beside those of its ability, and its
         * task defaults to a Task with empty strings.
         */
        data class Item(
            var avgScore: Int = 0,
            var indexCode: String = "",
            var maxScore: Int = 0,
            var name: String = "",
            var score: Int = 0,
            var task: Task = Task()
        ) {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
        }

        data class Task(
            var actionUrl: String = "",
            var tips: String = ""
        ) {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
        }
    }

    /**
     * Stays null until it is assigned, so readers must handle a missing model.
     */
    var model: NewCoinModel? = null
}
