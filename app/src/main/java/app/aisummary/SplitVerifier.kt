package app.aisummary

/**
 * How a list response of the child search page is checked: a normal page goes into the list, an
 * LLM page must come back with useLLM == 1 and is handed to the message dispatch service.
 */
sealed class SplitVerifier {
    object NormalMode : SplitVerifier()

    object LlmMode : SplitVerifier()
}
