/*
 * Models the mission workbench component's data as a mutable tree of plain classes. MissionPOJO
 * holds an optional Model. The Model lists Tabs, and each Tab has an optional header, a "more"
 * link and Cards whose actions carry share parameters. Below the root model and the tab header,
 * every nested object and list starts as a non-null default, so a partly filled tree can be read
 * without null checks. Each class's companion init calls Dog.watch when that class is first
 * initialized, before any of its instances exists. There are no methods, and callers fill the tree
 * by assigning its var properties.
 */
package com.alibaba.wireless.anchor.feature.workbrench.mission.data

import com.alibaba.wireless.belrevia.Dog
import com.alibaba.wireless.roc.data.ComponentData

class MissionPOJO  : ComponentData {

    /**
     * Stays null until assigned, so readers must handle a component with no model.
     */
    var model: Model? = null

    companion object {
        /**
         * Runs once per class load rather than once per instance, which matches every nested
         * companion below.
         */
        init {
            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            Dog.watch(45, "com.alibaba.wireless:divine_roc")
        }
    }

    class Model {
        /**
         * The index is kept as text, and the default "0" only names a real entry when tabs is
         * non-empty.
         */
        var tabIndex: String = "0"
        var tabs: List<Tab> = emptyList()

        companion object {
            init {
                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
            }
        }

        class Tab {
            var code: String = ""
            /**
             * This is the only nullable property inside Tab, so header code must null-check where
             * card code need not.
             */
            var header: Header? = null
            var titlePic: String = ""
            var cardTitle: String = ""
            var cards: List<Card> = emptyList()
            /**
             * 暂无加分任务，敬请期待
             */
            var noDataText: String = "暂无加分任务，敬请期待"

            companion object {
                init {
                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                }
            }

            class Header {
                var description: String = ""
                /**
                 * The header reuses Card.FormatName and Card.Action, so changing those classes
                 * changes header data too.
                 */
                var formatNames: List<Card.FormatName> = emptyList()
                var type: String = ""
                /**
                 * Each Header gets its own fresh Action, so mutating one header's action never
                 * touches another's.
                 */
                var action: Card.Action = Card.Action()

                companion object {
                    init {
                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                    }
                }
            }

            /**
             * This is a Tab property even though it sits after the Header class, and it defaults
             * to empty text and link.
             */
            var moreAction: MoreAction = MoreAction()

            class MoreAction {
                var text: String = ""
                var linkUrl: String = ""

                companion object {
                    init {
                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                    }
                }
            }

            class Card {
                var description: String = ""
                /**
                 * Each entry pairs a color with a text piece, which keeps styled fragments of the
                 * card text separate.
                 */
                var formatNames: List<FormatName> = emptyList()
                var id: String = ""
                var action: Action = Action()
                var prefixItem: PrefixItem = PrefixItem()

                companion object {
                    init {
                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                    }
                }

                class FormatName {
                    var color: String = ""
                    var text: String = ""

                    companion object {
                        init {
                            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                        }
                    }
                }

                class Action {
                    var display: String = ""
                    var reward: String = ""
                    var linkUrl: String = ""
                    var type: String = ""
                    var title: String = ""
                    /**
                     * No range is enforced here, so any Double value assigned is kept as is.
                     */
                    var completeRate: Double = 0.00
                    /**
                     * Context, ShareParam and ExtraInfo all default to instances. For example,
                     * action.context.shareParam.extraInfo.miniAppId reads "" on a fresh Action.
                     */
                    var context: Context = Context()

                    companion object {
                        init {
                            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                        }
                    }

                    class Context {
                        var shareParam: ShareParam = ShareParam()

                        companion object {
                            init {
                                Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                            }
                        }

                        class ShareParam {
                            var describe: String = ""
                            var originUrl: String = ""
                            var title: String = ""
                            var source: String = ""
                            var shareContentStringTemplate: String = ""
                            var templateUrlString: String = ""
                            /**
                             * Defaults to an empty list, so a share with no images iterates zero
                             * times.
                             */
                            var imageUrls: List<String> = emptyList()
                            var extraInfo: ExtraInfo = ExtraInfo()

                            companion object {
                                init {
                                    Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                                }
                            }

                            class ExtraInfo {
                                var miniAppId: String = ""
                                var miniAppPath: String = ""

                                companion object {
                                    init {
                                        Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                                    }
                                }
                            }
                        }
                    }
                }

                class PrefixItem {
                    var subTitle: String = ""
                    var title: String = ""
                    /**
                     * Like the other type fields, this is a free string that this class never
                     * checks.
                     */
                    var type: String = ""

                    companion object {
                        init {
                            Dog.watch(175, "com.alibaba.wireless:divine_live_anchor")
                        }
                    }
                }
            }
        }
    }
}
