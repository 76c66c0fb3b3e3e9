/*
 * One adapter wraps an object a and implements several callback interfaces; each method casts a to
 * the type its interface role expects and forwards to it or to a static helper. As an image
 * analyzer it forwards analyze() to the wrapped analyzer and takes resolution, coordinate-system
 * and transform behaviour from a0_2. As a Function it looks up a rank-list item by index. It also
 * routes expression-panel actions, close events and Rx list subscriptions. A method whose cast
 * does not fit a's actual type throws ClassCastException.
 */
package androidx.camera.core;

import android.graphics.Matrix;
import android.util.Size;

import androidx.arch.core.util.Function;
import androidx.databinding.ObservableList;

import com.alibaba.wireless.cbumessage.widget.chat.input.ExpressionView;
import com.alibaba.wireless.detail_ng.inside.InsideLinearLayout;
import com.taobao.message.chat.component.expression.view.OnExpressionPanelActionListener;
import com.taobao.message.container.common.custom.appfrm.RxObservable;

import app.detail.InsideDetailController;
import app.ranklist.RankListViewModel;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public final class z_2 implements ImageAnalysis.Analyzer, OnExpressionPanelActionListener, InsideLinearLayout.OnCloseListener, Function, ObservableOnSubscribe {
    public final Object a;

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final void analyze(ImageProxy imageProxy) {
        ((ImageAnalysis.Analyzer) this.a).analyze(imageProxy);
    }

    /**
     * a is stored untyped; which interface methods can be called depends on the object the caller
     * passes in.
     */
    public z_2(Object obj) {
        this.a = obj;
    }

    @Override // com.taobao.message.chat.component.expression.view.OnExpressionPanelActionListener
    public final void OnExpressionPanelAction(int i) {
        ExpressionView.onPanelAction((ExpressionView) this.a, i);
    }

    @Override // androidx.arch.core.util.Function
    public final Object apply(Object obj) {
        return RankListViewModel.getItemAt((RankListViewModel) this.a, (Integer) obj);
    }

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final Size getDefaultTargetResolution() {
        // a0_2 receives this adapter, not the wrapped analyzer, so the value comes from a0_2 and
        // not from a.
        return a0_2.a(this);
    }

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final int getTargetCoordinateSystem() {
        return a0_2.b(this);
    }

    @Override // com.alibaba.wireless.detail_ng.inside.InsideLinearLayout.OnCloseListener
    public final void onClose() {
        InsideDetailController.closeDetail((InsideDetailController) this.a);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public final void subscribe(ObservableEmitter observableEmitter) {
        RxObservable.subscribeList((ObservableList) this.a, observableEmitter);
    }

    @Override // androidx.camera.core.ImageAnalysis.Analyzer
    public final void updateTransform(Matrix matrix) {
        // The transform also goes to a0_2 with this adapter, and the wrapped analyzer does not
        // receive it here.
        a0_2.c(this, matrix);
    }
}
