/*
 * Defines a nested tree of mutable, nullable data holders for coin and score data. CoinPOJO wraps
 * a ModelDTO, which holds a summary, a flag and a list of abilities. Each ability holds
 * categories, each category holds items, and each item may point to a task. Every class calls
 * Dog.watch in a companion init block, which runs once when that class is first initialized, not
 * once per instance.
 */
package com.alibaba.wireless.anchor.feature.workbrench.coin.data

import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.roc.data.ComponentData

/**
 * CoinPOJO extends ComponentData. Every field starts as null, so readers must handle a missing
 * model.
 */
class CoinPOJO : ComponentData {
    companion object {
        init {
            // Only CoinPOJO's block also calls Dog.watch with 45. The nested classes each pass
            // only 175.
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            Dog.watch(45, "com.alibaba.wireless:divine_roc")
        }
    }
    
    var model: ModelDTO? = null
    
    class ModelDTO {
        companion object {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }
        }
        
        /**
         * Both the list and its elements are nullable, so an element can be null even when the
         * list is present.
         */
        var ability: List<AbilityDTO?>? = null
        /**
         * Stays false unless set.
         */
        var isKing = false
        var summary: SummaryDTO? = null
        
        class SummaryDTO {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
            
            var scoreHistoryUrl: String? = null
            var scoreText: String? = null
        }
        
        class AbilityDTO {
            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }
            
            var category: List<CategoryDTO?>? = null
            var indexCode: String? = null
            /**
             * maxScore and score are strings, so any numeric use, such as comparing score with
             * maxScore, needs parsing first.
             */
            var maxScore: String? = null
            var name: String? = null
            var score: String? = null
            
            class CategoryDTO {
                companion object {
                    init {
                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                    }
                }
                
                var items: List<ItemsDTO?>? = null
                var maxScore: String? = null
                var name: String? = null
                var score: String? = null
                
                class ItemsDTO {
                    companion object {
                        init {
                            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                        }
                    }
                    
                    var avgScore: String? = null
                    var maxScore: String? = null
                    var name: String? = null
                    var score: String? = null
                    /**
                     * Null when the item has no task.
                     */
                    var task: TaskDTO? = null
                    
                    class TaskDTO {
                        companion object {
                            init {
                                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                            }
                        }
                        
                        var actionUrl: String? = null
                        var tips: String? = null
                    }
                }
            }
        }
    }
}
