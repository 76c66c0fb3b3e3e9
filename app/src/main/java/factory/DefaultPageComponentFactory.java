package factory;

import com.alibaba.wireless.cybertron.factory.PageComponentFactory;

/**
 * The page component factory a plain cybertron page uses: the default component kinds of
 * PageComponentFactory, nothing added.
 */
public class DefaultPageComponentFactory extends PageComponentFactory {
}
