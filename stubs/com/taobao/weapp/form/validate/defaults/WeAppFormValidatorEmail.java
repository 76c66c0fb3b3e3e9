// Stand-in for the WeApp SDK class com.taobao.weapp.form.validate.defaults.WeAppFormValidatorEmail. The engine itself is not here.
package com.taobao.weapp.form.validate.defaults;

public class WeAppFormValidatorEmail {
}
