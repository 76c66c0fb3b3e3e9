// Stand-in for the Dinamic (first-generation template) SDK's event-handler worker under a renamed package
// (event.AppInitializer): it binds a view's template events and runs an event expression against the
// registered event handlers. The template runtime and its handler registry are absent here, so nothing is
// bound and an event runs no handler.
package event;

import android.view.View;

import com.taobao.android.dinamic.property.DinamicProperty;

import expression.ExpressionContext;

public class AppInitializer {
    public void bindEventHandler(View view, ExpressionContext dinamicParams) {
    }

    public static void handleEvent(View view, ExpressionContext dinamicParams, DinamicProperty property, String expression) {
    }
}
