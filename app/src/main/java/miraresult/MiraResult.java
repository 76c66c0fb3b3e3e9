package miraresult;

/**
 * What a media recognition run hands to its {@code IMiraCallback}; no caller reads anything from
 * it yet, so it carries nothing.
 */
public class MiraResult {
}
