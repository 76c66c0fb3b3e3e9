// Stand-in for the Unicorn render engine SDK class io.unicorn.embedding.android.FlutterTextureView: the texture a Unicorn
// view draws on in texture mode. The engine itself is not here.
package io.unicorn.embedding.android;

public class FlutterTextureView extends android.view.TextureView {
    public FlutterTextureView(android.content.Context context) {
        super(context);
    }
}
