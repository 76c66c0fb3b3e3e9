/*
 * Holds one mutable record of an input type, its JSON payload and an isInput flag. The constructor
 * sets all three, and explicit getter and setter pairs expose them rather than Kotlin properties.
 */
package com.alibaba.wireless.melvitro.data

import com.alibaba.fastjson.JSONObject

class PendingModel(inputType: String, inputData: JSONObject, isInput: Boolean) {

  private var inputType: String = inputType
  private var inputData: JSONObject = inputData
  private var isInput: Boolean = isInput



  fun getInputType() :String{

      return inputType
  }


  fun setInputType(inputType:String){
      this.inputType = inputType
  }

  fun getInputData() : JSONObject{
      return inputData

  }

  fun setInputData(inputData:JSONObject){
      this.inputData = inputData
  }

  fun isInput():Boolean{
      return isInput

  }

  fun setInput(isInput:Boolean){
      this.isInput = isInput
  }

}
