/*
 * Renders Markdown link nodes in two steps that share one RenderProps. The visitor appends the
 * link's text, stores its destination and title in the props, and then requests spans for that
 * text. The spans factory reads both props back and returns a marker span and a clickable span.
 * Both props must be set before setSpansForNodeOptional runs, because the factory gets its inputs
 * only from those props.
 */
package com.alibaba.wireless.newsearch.result.aisummary.view

import android.content.Context
import com.alibaba.wireless.markwon.MarkwonSpansFactory
import com.alibaba.wireless.markwon.MarkwonVisitor
import com.alibaba.wireless.markwon.RenderProps
import com.alibaba.wireless.markwon.core.CoreProps
import com.alibaba.wireless.markwon.d
import com.alibaba.wireless.markwon.a_2
import org.commonmark.node.Link as p

class AiSummaryLinkRenderer(
    private val context: Context,
    private val onLinkClick: (String) -> Unit
) : a_2() {

    override fun configureVisitor(builder: MarkwonVisitor.Builder) {
        builder.on(p::class.java, LinkVisitor)
    }

    override fun configureSpansFactory(builder: MarkwonSpansFactory.Builder) {
        builder.setFactory(p::class.java) { configuration, props ->
            buildLinkSpans(
                context = context,
                onLinkClick = onLinkClick,
                configuration = configuration,
                props = props
            )
        }
    }

    private object LinkVisitor : MarkwonVisitor.NodeVisitor<p> {
        override fun visit(visitor: MarkwonVisitor, link: p) {
            // Taken before the children are visited, so the spans cover exactly the text the
            // children append.
            val spanStart = visitor.length()
            visitor.visitChildren(link)
            CoreProps.e.set(visitor.renderProps(), link.destination)
            TextStyle.linkTitleProp().set(visitor.renderProps(), link.title)
            visitor.setSpansForNodeOptional(link, spanStart)
        }
    }

    companion object {
        internal fun buildLinkSpans(
            context: Context,
            onLinkClick: (String) -> Unit,
            configuration: d,
            props: RenderProps
        ): Array<Any> {
            // The cast relies on the visitor having set the destination prop. The destination's
            // position query value becomes the marker's link index, or null when it is missing or
            // not above zero.
            val destination = CoreProps.e.b(props) as String
            val markerStyle = AiSummaryLinkMarkerStyle.parse(
                TextStyle.linkTitleProp().get(props)
            )
            return arrayOf(
                AiSummaryLinkMarkerSpan(
                    context = context,
                    style = markerStyle,
                    linkIndex = parsePosition(destination)
                ),
                ClickableLinkSpan(
                    url = destination,
                    onLinkClick = onLinkClick
                )
            )
        }
    }
}
