package ui.page;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A callback queued before the page is ready runs once, however often readiness is signalled. */
@RunWith(RobolectricTestRunner.class)
public class UiReadyGateTest {

    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void queuedCallbackRunsOnceOnSecondReadySignal() {
        Owner owner = new Owner();
        owner.registry.setCurrentState(Lifecycle.State.RESUMED);
        UiReadyGate gate = new UiReadyGate(owner);
        int[] runs = {0};

        gate.whenUiReady(() -> {
            runs[0]++;
            return Unit.INSTANCE;
        });
        gate.setUiReady();
        gate.setUiReady();

        assertEquals(1, runs[0]);
    }
}
