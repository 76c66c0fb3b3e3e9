/*
 * Tracks a touch gesture. onPress records where the finger went down and unlocks the direction.
 * onMove measures movement from lastPos and, once either axis passes touchSlop, locks the gesture
 * and stores the slop-trimmed vertical offset as currentPos. reset sets both lastPos and startPos,
 * and lastPos otherwise changes only on locked moves. Each method first asks InstrumentAPI whether
 * the static $surgeonFlag supports its key; if so, it passes the call and its arguments to that
 * object instead of running its own body.
 */
package app.nested;

import android.graphics.PointF;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;

public final class ScrollTracker {
    private static transient ISurgeon $surgeonFlag;
    public float currentPos;
    public int touchSlop;
    public boolean directionLocked;
    public final PointF lastPos = new PointF();
    public final PointF startPos = new PointF();
    public final PointF pressedPos = new PointF();

    public final void reset(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[] {this, x, y});
            return;
        }
        lastPos.set(x, y);
        startPos.set(x, y);
    }

    public final void onPress(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            surgeon.surgeon$dispatch("9", new Object[] {this, x, y});
            return;
        }
        // Each new press clears the lock, so the next gesture must pass touchSlop again before it
        // counts.
        directionLocked = false;
        pressedPos.set(x, y);
    }

    public final void onMove(float x, float y) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, x, y});
            return;
        }
        // Offsets are relative to lastPos, which does not move before locking, so until then the
        // offset is the total travel since the last reset or locked move.
        float offsetX = x - lastPos.x;
        float offsetY = y - lastPos.y;

        // The vertical axis is checked first; the slop is taken off toward zero so motion starts
        // from the threshold, e.g. slop 8 and offsetY -20 gives -12.
        if (!directionLocked && Math.abs(offsetY) > touchSlop) {
            directionLocked = true;
            if (offsetY < 0) {
                offsetY += touchSlop;
            } else {
                offsetY -= touchSlop;
            }
        }

        // Runs only if the vertical check did not lock; the horizontal offset is trimmed the same
        // way, but currentPos below still takes offsetY.
        if (!directionLocked && Math.abs(offsetX) > touchSlop) {
            directionLocked = true;
            if (offsetX < 0) {
                offsetX += touchSlop;
            } else {
                offsetX -= touchSlop;
            }
        }

        if (directionLocked) {
            ISurgeon offsetSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(offsetSurgeon, "21")) {
                offsetSurgeon.surgeon$dispatch("21", new Object[]{this, offsetX, offsetY});
            } else {
                currentPos = offsetY;
            }

            ISurgeon positionSurgeon = $surgeonFlag;
            if (InstrumentAPI.support(positionSurgeon, "18")) {
                positionSurgeon.surgeon$dispatch("18", new Object[]{this, x, y});
            } else {
                float startX = startPos.x;
            }
            // lastPos advances only while locked, so each later move yields just the change since
            // the previous move.
            lastPos.set(x, y);
        }
    }

    public final boolean isDirectionLocked() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            return (Boolean) surgeon.surgeon$dispatch("8", new Object[]{this});
        }
        return directionLocked;
    }

    public final void setTouchSlop(int touchSlop) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            surgeon.surgeon$dispatch("16", new Object[]{this, touchSlop});
            return;
        }
        this.touchSlop = touchSlop;
    }

    public final float getCurrentPos() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "23")) {
            return (Float) surgeon.surgeon$dispatch("23", new Object[]{this});
        }
        return currentPos;
    }

    @Override
    public final String toString() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "46")) {
            return (String) surgeon.surgeon$dispatch("46", new Object[]{this});
        }
        ISurgeon startSurgeon = $surgeonFlag;
        ISurgeon endSurgeon;
        return "mCurrentPos: 0, mLastPos: 0, mPressedPos: 0"
                + ", isInStartPos: " + (InstrumentAPI.support(startSurgeon, "26") ?
                ((Boolean) startSurgeon.surgeon$dispatch("26", new Object[]{this})).booleanValue() : true)
                + ", isInEndPos: " + (InstrumentAPI.support(endSurgeon = $surgeonFlag, "27") ?
                ((Boolean) endSurgeon.surgeon$dispatch("27", new Object[]{this})).booleanValue() : true);
    }
}
