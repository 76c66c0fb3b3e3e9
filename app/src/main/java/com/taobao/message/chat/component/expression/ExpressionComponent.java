/*
 * Exports a preloaded chat expression-panel component that wires an ExpressionModel, an
 * ExpressionView and an ExpressionPresenter into the container's BaseComponent framework. The
 * constructors build the model and presenter up front, and the view comes from a field
 * initializer. The getters rebuild a piece only when it is null. Calls from
 * ExpressionContract.IExpression are forwarded: panel display calls go to the view, data and event
 * calls go to the presenter, and the package count comes from the model.
 */
package com.taobao.message.chat.component.expression;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.taobao.message.chat.api.component.expression.ExpressionContract;
import com.taobao.message.chat.component.expression.base.AbExpressionPresenter;
import com.taobao.message.chat.component.expression.model.ExpressionModel;
import com.taobao.message.chat.component.expression.presenter.ExpressionPresenter;
import com.taobao.message.chat.component.expression.view.ExpressionView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.NotifyEvent;

@ExportComponent(name = ExpressionComponent.NAME,preload = true)
public class ExpressionComponent extends BaseComponent<Object,
        ExpressionContract.State,
        ExpressionView,
        AbExpressionPresenter,
        ExpressionModel> implements ExpressionContract.IExpression {

    public final static String NAME = "component.message.chat.expression";
    private static final String TAG = "ExpressionComponent";
    public final static String ID = "DefaultExpressionComponent";

    /**
     * Created with the object so the constructors can hand it to the presenter; getViewImpl
     * recreates it only if the field becomes null.
     */
    private ExpressionView expressionView = new ExpressionView();
    private ExpressionModel expressionModel;
    private ExpressionPresenter expressionPresenter;

    public ExpressionComponent(String identifier, String dataSourceType, Context context){
        this(identifier,dataSourceType,context,null);
    }

    /**
     * packageIds may be null and is passed to the presenter unchanged, along with the same
     * identifier and data source type the model receives.
     */
    public ExpressionComponent(String identifier, String dataSourceType, Context context, @Nullable String[] packageIds) {
        expressionModel = new ExpressionModel(identifier, dataSourceType);
        expressionPresenter = new ExpressionPresenter(expressionModel, expressionView,identifier,dataSourceType,packageIds, context);
    }

    @Override
    @UiThread
   public void setCurrentBarItem(int position){
        getViewImpl().setCurrentBarItem(position);
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Nullable
    @Override
    public ExpressionModel getModelImpl() {
        return expressionModel;
    }

    @Nullable
    @Override
    public AbExpressionPresenter getPresenterImpl() {
        // Fallback when no presenter exists: it reads the identifier, the "datasourceType" param
        // and the Context from the runtime context, which must already be set, and passes null
        // packageIds.
        if (expressionPresenter == null){
            expressionPresenter = new ExpressionPresenter(getModelImpl(),getViewImpl(),getRuntimeContext().getIdentifier(),getRuntimeContext().getParam().getString("datasourceType"),null,getRuntimeContext().getContext());
        }
        return expressionPresenter;
    }

    @Override
    @NonNull
    public String getName() {
        return NAME;
    }

    @Nullable
    @Override
    public ExpressionView getViewImpl() {
        if (expressionView == null)
            expressionView = new ExpressionView();

        return expressionView;
    }

    @Override
    public int getExpressioPackageVOSize(){
        return getModelImpl().getExpressionPackageVOSize();
    }

    @Override
    public void setGifSearchBtnVisibility(boolean visible){
        getViewImpl().setGifSearchBtnVisibility(visible);
    }

    @Override
    public void onReceive(NotifyEvent<?> event) {
        // The base class handles the event first, then the presenter sees it.
        super.onReceive(event);
        getPresenterImpl().onReceive(event);
    }

    @Override
    public void notifyUpdate() {
        getPresenterImpl().notifyUpdate();
    }

    @Override
    public void enableBar(boolean enable) {
        // The view toggles the bar first, then the presenter is told to keep only the default
        // expression, whatever the value of enable.
        getViewImpl().enableBar(enable);
        getPresenterImpl().onlyDefaultExpression();
    }
}
