/*
 * Holds a component's level data: an optional model with a list of grades, each carrying title,
 * icons, score strings, progress text, an optional apply entry and a list of rights texts. Every
 * field is mutable and starts as null or false, so readers must handle absent values.
 */
package com.alibaba.wireless.anchor.feature.workbrench.level.data

import com.alibaba.wireless.roc.data.ComponentData

class LevelPOJO: ComponentData {
    var model: ModelDTO? = null

    class ModelDTO {
        /**
         * Null and empty are separate cases; callers must check both.
         */
        var grades: MutableList<Grades>? = null

        class Grades {
            /**
             * Flags default to false, so a grade missing current or lock reads as not current and
             * unlocked.
             */
            var current = false
            var grade: String? = null
            var gradeTitle: String? = null
            var icon: String? = null
            var lock = false
            var score: String? = null
            var nextGradeScore:String?=null
            var currentGradeScore:String?=null
            var scoreIcon : String? = null
            var scoreUrl:String?=null
            var scoreTips:String?=null
            var gradeApply:GradeApply?=null
            class GradeApply{
                  var type:String? = null
                  var tips:String? = null
                  var title:String? = null
                  var auth = false
                  var icon:String? = null
                  var url:String? = null
            }

            var rightsUrl: String? = null
            var backgroundImg: String? = null
            var degradeTips: String? = null
            var progressRate: String? = null
            var progressTips : String? = null

            var rights: MutableList<Rights>? = null



            class Rights {
                var text: String? = null
            }

        }

    }

}
