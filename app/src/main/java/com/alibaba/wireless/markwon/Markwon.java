// Stand-in for the markdown renderer (Markwon) under the app's renamed package. The engine is not here:
// markdown is shown as its plain text. Plugins are collected and given their configure calls, but no
// document is parsed, so their visitors and span factories never run.
package com.alibaba.wireless.markwon;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class Markwon {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static Builder a(Context context) {
        return builder(context);
    }

    public abstract Spanned toMarkdown(String markdown);

    public abstract void setParsedMarkdown(TextView textView, Spanned markdown);

    public void setMarkdown(TextView textView, String markdown) {
        setParsedMarkdown(textView, toMarkdown(markdown));
    }

    public void b(TextView textView, String markdown) {
        setMarkdown(textView, markdown);
    }

    public static final class Builder {
        private final Context context;
        private final List<MarkwonPlugin> plugins = new ArrayList<>();
        private int linkColor;
        private boolean linkUnderlined = true;
        private int bulletWidth;

        Builder(Context context) {
            this.context = context;
        }

        public Builder usePlugin(MarkwonPlugin plugin) {
            plugins.add(plugin);
            return this;
        }

        public Builder setBulletWidth(int bulletWidth) {
            this.bulletWidth = bulletWidth;
            return this;
        }

        public Builder setLinkedLined(boolean underlined) {
            this.linkUnderlined = underlined;
            return this;
        }

        public Builder setLinkColor(int color) {
            this.linkColor = color;
            return this;
        }

        public Builder setStrongEmphasisBackground(int backgroundColor, int borderColor, float radius) {
            return this;
        }

        public Markwon build() {
            final List<Object> ignored = new ArrayList<>();
            for (MarkwonPlugin plugin : plugins) {
                plugin.configureVisitor(new MarkwonVisitor.Builder() {
                    @Override
                    public <N extends org.commonmark.node.Node> MarkwonVisitor.Builder on(Class<N> node, MarkwonVisitor.NodeVisitor<? super N> visitor) {
                        ignored.add(visitor);
                        return this;
                    }
                });
                plugin.configureSpansFactory(new MarkwonSpansFactory.Builder() {
                    @Override
                    public <N extends org.commonmark.node.Node> MarkwonSpansFactory.Builder setFactory(Class<N> node, MarkwonSpansFactory.Factory factory) {
                        ignored.add(factory);
                        return this;
                    }
                });
            }
            return new PlainMarkwon();
        }
    }

    private static final class PlainMarkwon extends Markwon {
        @Override
        public Spanned toMarkdown(String markdown) {
            return new SpannableString(markdown == null ? "" : markdown);
        }

        @Override
        public void setParsedMarkdown(TextView textView, Spanned markdown) {
            textView.setText(markdown);
        }
    }
}
