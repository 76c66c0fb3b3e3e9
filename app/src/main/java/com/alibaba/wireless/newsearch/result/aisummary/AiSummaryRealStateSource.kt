/*
 * Turns one start-or-replace command into a flow of summary UI states by collecting raw JSON
 * payloads from the stream gateway, turning each payload into a stream event chosen by its event
 * name, and feeding that event to a reducer made for this collection. The reducer's result decides
 * whether the flow emits a state, ignores the event, stops, or fails. Parsing of cot, head,
 * options, body, finish and error payloads happens inline, and the parser object is used only to
 * build invalid-payload results and to parse click actions. The flow ends quietly only after the
 * reducer reports a completed or failed terminal state. An early transport end, a protocol error
 * or any other non-cancellation failure is logged and becomes one final Failure state, unless the
 * collector itself threw.
 */
package com.alibaba.wireless.newsearch.result.aisummary

import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryCardType
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryLifecycleCommand
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryOption
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryThinkingStage
import com.alibaba.wireless.newsearch.result.aisummary.model.AiSummaryUiState
import com.alibaba.wireless.newsearch.result.aisummary.network.AiSummaryStreamGateway
import com.alibaba.wireless.newsearch.result.aisummary.network.AiSummaryStreamProtocolException
import com.alibaba.wireless.newsearch.result.aisummary.network.MtopAiSummaryStreamGateway
import com.alibaba.wireless.newsearch.result.aisummary.parser.AiSummaryEventParseResult
import com.alibaba.wireless.newsearch.result.aisummary.parser.AiSummaryStreamEvent
import aisummary.model.AiSummaryBody
import aisummary.model.AiSummaryHead
import aisummary.model.AiSummaryOptions
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import aisummary.parser.AiSummaryParser
import parsing.getItems
import parsing.getJsonObject
import parsing.getStringOrNull
import parsing.toJsonObject
import parsing.toMap
import parsing.toNonNegativeInteger

/**
 * The gateway and parser fields are shared by every flow this instance returns; all per-stream
 * state is created inside the flow builder, so each collection starts again.
 */
internal class AiSummaryRealStateSource : AiSummaryStateSource {
  private val streamGateway: AiSummaryStreamGateway = MtopAiSummaryStreamGateway()
  private val parser = AiSummaryParser

  override fun stream(command: AiSummaryLifecycleCommand.StartOrReplace): Flow<AiSummaryUiState> =
    flow {
      // A new reducer is created per collection, so every restart of the flow begins from a fresh
      // state.
      val reducer = AiSummaryStreamReducer(command.context)
      // Tells the catch-all below whether an exception came from the collector rather than from
      // the gateway or the parsing, because a flow must not emit again after its collector has
      // thrown.
      var downstreamFailed = false
      // Every state passes through this wrapper so that a throw from the collector is recorded
      // before it propagates.
      suspend fun emitState(state: AiSummaryUiState) {
        try {
          emit(state)
        } catch (error: Throwable) {
          // This flag is set before the rethrow so that the catch-all sees it.
          downstreamFailed = true
          throw error
        }
      }
      try {
        // Payloads are handled one at a time in arrival order. Any throw inside this block aborts
        // the gateway collection and lands in the catch blocks at the end.
        streamGateway.stream(command.requestSnapshot).collect { payload ->
          val cardType = command.context.cardType
          // A missing event field is treated as a protocol error when the parser reports it as
          // Invalid; any other parser result silently skips the payload.
          val eventName =
            payload.getStringOrNull("event")
              ?: run {
                  (parser.invalidPayload("event is missing") as? AiSummaryEventParseResult.Invalid)
                    ?.reason
                }
                ?.also { throw AiSummaryStreamProtocolException(it) }
                ?: return@collect

          // Each branch yields either a Parsed event, whatever invalidPayload returns, or Skipped;
          // the when below acts on that value.
          val parseResult =
            when (eventName) {
              "cot" -> {
                val data = payload.getJsonObject("data")
                val text =
                  data.let { dataObject ->
                    dataObject?.getStringOrNull("text")
                  }
                // The checks run in this order so the reason names the outermost missing field
                // first: data, then text.
                if (data == null) {
                  parser.invalidPayload("cot.data is missing")
                } else if (text == null) {
                  parser.invalidPayload("cot.data.text is missing")
                } else {
                  // An absent imageUrl becomes an empty string instead of rejecting the event.
                  val imageUrl = data.getStringOrNull("imageUrl") ?: ""
                  val trackInfo = data.getJsonObject("trackInfo")
                  // An absent trackInfo or an unknown cardState both reject the whole cot event,
                  // since no thinking stage can be chosen.
                  val thinkingStage =
                    when (trackInfo?.getStringOrNull("cardState")) {
                      "understanding" -> AiSummaryThinkingStage.UNDERSTANDING
                      "deepThinking" -> AiSummaryThinkingStage.DEEP_THINKING
                      "summarizing" -> AiSummaryThinkingStage.SUMMARIZING
                      else -> null
                    }
                  if (thinkingStage == null) {
                    parser.invalidPayload("cot.trackInfo.cardState is invalid")
                  } else {
                    // Here trackInfo is non-null, because a null trackInfo gives a null cardState
                    // and therefore a null thinkingStage, which is handled above.
                    AiSummaryEventParseResult.Parsed(
                      AiSummaryStreamEvent.Cot(
                        text = text,
                        imageUrl = imageUrl,
                        thinkingStage = thinkingStage,
                        trackInfo = trackInfo.toMap(),
                      ),
                    )
                  }
                }
              }
              "head" -> {
                val data = payload.getJsonObject("data")
                val text =
                  data.let { dataObject ->
                    dataObject?.getStringOrNull("text")
                  }
                if (data == null) {
                  parser.invalidPayload("head.data is missing")
                } else if (text == null) {
                  parser.invalidPayload("head.data.text is missing")
                } else {
                  // Only data and text are required for a head. A missing imageUrl becomes an
                  // empty string, and trackInfo is passed on as found.
                  AiSummaryEventParseResult.Parsed(
                    AiSummaryStreamEvent.Head(
                      AiSummaryHead(
                        imageUrl = data.getStringOrNull("imageUrl") ?: "",
                        text = text,
                        trackInfo = data.getJsonObject("trackInfo").toMap(),
                      ),
                    ),
                  )
                }
              }
              "options" -> {
                val data = payload.getJsonObject("data")
                val items = data.let { dataObject -> dataObject?.getItems() }
                if (data == null) {
                  parser.invalidPayload("options.data is missing")
                } else if (items == null) {
                  parser.invalidPayload("options.data.items is missing")
                } else {
                  // Holds the positions that have already given an action to an item, so that
                  // later items with the same position can be told apart.
                  val seenPositions = linkedSetOf<Int>()
                  val options =
                    items
                      .mapIndexedNotNull { index, element ->
                        val item =
                          element.toJsonObject()
                            ?: run {
                              StreamLogger.logMessage(
                                "AiSummaryParser",
                                "ignore non-object option index=$index", null,
                              )
                              // Non-object elements are dropped entirely, but the indices of the
                              // remaining items are unchanged, so placeholder positions still
                              // follow the original array order.
                              return@mapIndexedNotNull null
                            }
                        val positionRawValue = item.get("position")
                        // Example: an item at index 0 with position 2 keeps its parsed action; an
                        // item at index 1 that also has position 2 gets a null action; an item at
                        // index 2 with no usable position gets position -3 and a null action.
                        val sourcePosition = positionRawValue.toNonNegativeInteger()
                        // Only the first item carrying a given non-negative position keeps its
                        // action; a later duplicate, or an item without a usable position, is
                        // still shown but with a null action.
                        val hasFirstPosition = sourcePosition != null && seenPositions.add(sourcePosition)
                        // Items without a usable position get a negative placeholder based on their index
                        val position = sourcePosition ?: -(index + 1)
                        val trackInfo = item.getJsonObject("trackInfo")
                        // The click is parsed for every item, then dropped unless this item is the
                        // first holder of its position, so an unparseable click and a duplicate
                        // position both end in a null action.
                        val action =
                          parser
                            .parseAction(item.get("click"))
                            ?.takeIf { hasFirstPosition }
                            .also { action ->
                              if (action == null) {
                                // The raw position value is logged, so the same message covers bad
                                // clicks, missing positions and duplicates.
                                StreamLogger.logMessage(
                                  "AiSummaryParser",
                                  "disable invalid option position=${positionRawValue}", null,
                                )
                              }
                            }
                        // The option subtype follows the card type of the stream command, not
                        // anything in the payload.
                        when (cardType) {
                          AiSummaryCardType.FOCUS ->
                            AiSummaryOption.Focus(
                              position = position,
                              imageUrl = item.getStringOrNull("imageUrl") ?: "",
                              text = item.getStringOrNull("text") ?: "",
                              action = action,
                              trackInfo = trackInfo.toMap(),
                            )
                          AiSummaryCardType.DIVERGE ->
                            AiSummaryOption.Diverge(
                              position = position,
                              selectedImageUrl = item.getStringOrNull("selectedImageUrl") ?: "",
                              unselectedImageUrl = item.getStringOrNull("unselectedImageUrl") ?: "",
                              text = item.getStringOrNull("text") ?: "",
                              action = action,
                              trackInfo = trackInfo.toMap(),
                            )
                        }
                      }
                  // Options keep the payload's array order; they are not sorted by position.
                  AiSummaryEventParseResult.Parsed(
                    AiSummaryStreamEvent.Options(options = AiSummaryOptions(options)),
                  )
                }
              }
              "body" -> {
                val data = payload.getJsonObject("data")
                val markdown =
                  data.let { dataObject ->
                    dataObject?.getStringOrNull("markdown")
                  }
                if (data == null) {
                  parser.invalidPayload("body.data is missing")
                } else if (markdown == null) {
                  parser.invalidPayload("body.data.markdown is missing")
                } else {
                  // The wire value may map to no card type (it is read with a null-safe call
                  // below), and that case counts as a mismatch.
                  val bodyCardType = AiSummaryCardType.fromWireValue(data.getStringOrNull("cardType"))
                  // A body whose cardType differs from the stream's card type is only logged and
                  // still applied.
                  if (bodyCardType != cardType) {
                    StreamLogger.logMessage(
                      "AiSummaryParser",
                      "body cardType mismatch response=${bodyCardType?.wireValue}, stream=${cardType.wireValue}", null,
                    )
                  }
                  val actions =
                    buildMap {
                      // Click keys are position strings, and only positive integers are kept.
                      // Example: "1" with a parseable action is stored under 1, while "0", "-2" or
                      // "a" are logged and dropped.
                      data.getJsonObject("click")?.forEach { (rawPosition, rawAction) ->
                        val position = rawPosition.toIntOrNull()?.takeIf { it > 0 }
                        val action = parser.parseAction(rawAction)
                        if (position != null && action != null) {
                          put(position, action)
                        } else {
                          StreamLogger.logMessage(
                            "AiSummaryParser",
                            "disable invalid body action position=$rawPosition", null,
                          )
                        }
                      }
                    }
                  // Markdown is the only required body field; actions and trackInfo may both be
                  // empty maps.
                  AiSummaryEventParseResult.Parsed(
                    AiSummaryStreamEvent.Body(
                      AiSummaryBody(
                        markdown = markdown,
                        actions = actions,
                        trackInfo =
                          buildMap {
                            // Track info uses the same one-based keys as actions, but invalid keys
                            // are dropped without logging.
                            data.getJsonObject("trackInfo")?.forEach { (rawPosition, rawTrackInfo) ->
                              rawPosition.toIntOrNull()?.takeIf { it > 0 }?.let { position ->
                                put(position, rawTrackInfo.toJsonObject().toMap())
                              }
                            }
                          },
                      ),
                    ),
                  )
                }
              }
              "finish" -> {
                // A finish event is never rejected: data, finishReason and trackInfo are all
                // optional.
                val data = payload.getJsonObject("data")
                val finishReason = data?.getStringOrNull("finishReason")
                // Success is true when finishReason is absent or exactly "COMPLETE"; any other
                // string, even in a different letter case, marks the finish as unsuccessful.
                AiSummaryEventParseResult.Parsed(
                  AiSummaryStreamEvent.Finish(
                    success = finishReason == null || finishReason == "COMPLETE",
                    trackInfo = data?.getJsonObject("trackInfo").toMap(),
                  ),
                )
              }
              "error" ->
                AiSummaryEventParseResult.Parsed(
                  AiSummaryStreamEvent.ErrorEvent(
                    trackInfo = payload.getJsonObject("data")?.getJsonObject("trackInfo").toMap(),
                  ),
                )
              else -> {
                // The event name is logged before skipping so that unknown events can still be
                // traced.
                StreamLogger.logMessage("AiSummaryParser", "ignore unknown event=$eventName", null)
                // Unknown event names are skipped so newer server events do not break the stream.
                AiSummaryEventParseResult.Skipped
              }
            }

          when (parseResult) {
            is AiSummaryEventParseResult.Parsed -> {
              // The reducer holds the accumulated state across events, so each event is reduced in
              // arrival order and its result decides what is emitted.
              when (val out = reducer.reduce(parseResult.event)) {
                is AiSummaryReduceResult.State -> emitState(out.state)
                is AiSummaryReduceResult.Completed -> {
                  emitState(out.state)
                  // The terminal state is emitted before the throw, so the collector sees it;
                  // throwing is what stops collection of the gateway stream without reaching the
                  // early-close failure below.
                  throw BusinessStreamTerminated()
                }
                is AiSummaryReduceResult.Failed -> {
                  // A failed business result is also terminal: its state is emitted first, then
                  // the same signal ends collection without the generic Failure state.
                  emitState(out.state)
                  throw BusinessStreamTerminated()
                }
                is AiSummaryReduceResult.Invalid -> throw AiSummaryStreamProtocolException(out.reason)
                // Ignored events keep the stream open without emitting a new state.
                AiSummaryReduceResult.Ignored -> Unit
              }
            }
            is AiSummaryEventParseResult.Invalid ->
              throw AiSummaryStreamProtocolException(parseResult.reason)
            // A skipped payload emits nothing and keeps the stream open for the next payload.
            AiSummaryEventParseResult.Skipped -> Unit
          }
        }
        // A terminal business event ends collection by throwing; reaching here means the transport closed early
        throw AiSummaryStreamProtocolException("transport finished before business terminal event")
      } catch (_: BusinessStreamTerminated) {
        // The terminal state has already reached the collector, so the flow completes normally
        // here with no further emission.
        StreamLogger.log("AiSummaryStateSource", "business event terminated stream")
      } catch (error: CancellationException) {
        // Cancellation is rethrown before the catch-all so that a cancelled collection is never
        // turned into a Failure state.
        throw error
      } catch (error: Throwable) {
        // A collector failure is passed back unchanged, because emitting after the collector has
        // thrown is not allowed.
        if (downstreamFailed) throw error
        // The log message falls back to an empty string when the error has no message; the error
        // itself is attached.
        StreamLogger.logMessage(
          "AiSummaryStateSource",
          "protocol/transport failure: ${error.message ?: ""}",
          error,
        )
        // This Failure is the last emission of the flow. It carries the command's context and an
        // empty trackInfo, and it goes through plain emit, so a throw here is not recorded in the
        // flag.
        emit(
          AiSummaryUiState.Failure(
            context = command.context,
            trackInfo = emptyMap(),
          ),
        )
      }
    }
}
