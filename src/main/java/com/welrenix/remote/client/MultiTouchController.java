/*
 * Turns Android touch events into presses, releases and cursor moves sent to a
 * MotionEventDispatcher, with one compact id per finger. onTouch routes actions to onPointerDown,
 * onPointerMove and onPointerUp. These share activePointers, which maps Android pointer ids to
 * PointerState, and the free-id pool. In TOUCH_DRAG, every finger presses on contact and moves
 * only after passing a threshold, pausing the gyroscope listener while dragging. In TOUCH_MOVE,
 * fingers move at once and press only on a quick second tap or when a second finger lands. Nothing
 * is sent until setTarget supplies a non-null target.
 */
package com.welrenix.remote.client;

import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.TreeSet;

public class MultiTouchController implements View.OnTouchListener {
	private MotionEventDispatcher target;
	private TouchMode mode;
	private HashMap activePointers;
	/**
	 * Smallest-first pool of compact ids; it always holds at least one id.
	 */
	private TreeSet freeIds;
	private long lastEventTime;
	/**
	 * scale multiplies move deltas and starts at 0, so setScale must be given a nonzero value
	 * before any move is sent.
	 */
	private float startX, startY, scale;
	private boolean inactive, dragging;
	private GyroscopeHandler dragListener;
	
	public MultiTouchController() {
		inactive = true;
		dragging = false;
		mode = TouchMode.TOUCH_DRAG;
		activePointers = new HashMap();
		freeIds = new TreeSet();
		freeIds.add(0);
	}
	/**
	 * Example: the first finger gets 0 and the pool becomes {1}; a second finger gets 1 and the
	 * pool becomes {2}; lifting the first returns 0, so the next finger reuses 0.
	 */
	private PointerState acquirePointer(int id) {
		PointerState state;
		if(activePointers.containsKey(id)) {
			state = (PointerState)activePointers.get(id);
		}else {
			state = new PointerState(this);
			state.pointerId = (Integer)freeIds.first();
			freeIds.remove(state.pointerId);
			if(freeIds.isEmpty())
				freeIds.add(state.pointerId + 1);
			activePointers.put(id, state);
		}
		return state;
	}
	private void onPointerDown(int id, float x, float y) {
		boolean press = true;
		long currentTime = System.currentTimeMillis();
		float xOffs, yOffs;
		if(mode != TouchMode.TOUCH_DRAG) {
			if(activePointers.isEmpty()) {//first pointer
				// In TOUCH_MOVE, a lone finger presses only within 500 ms of the last down and
				// under 35 px from the previous start point on each axis; for example, (100,100)
				// and then (120,110) at 300 ms presses.
				if(mode != TouchMode.TOUCH_MOVE || activePointers.containsKey(id) || currentTime - lastEventTime >= 500) {
					press = false;
				}else {//quick second tap close to the previous one
					xOffs = Math.abs(x - startX);
					yOffs = Math.abs(y - startY);
					press = xOffs < 35 && yOffs < 35;
				}
			}else if(activePointers.size() == 1 && mode == TouchMode.TOUCH_MOVE) {//second pointer: press the first one as well
				PointerState active = (PointerState)activePointers.values().iterator().next();
				target.pressButton(active.pointerId, 0, 0);
			}
		}
		lastEventTime = currentTime;
		// The first finger sets the reference point, and later fingers press at their offset from
		// it; for example, a start at (100,100) and a second finger at (130,90) press at (30,-10).
		if(activePointers.isEmpty()) {
			startX = x;
			startY = y;
			xOffs = yOffs = 0;
		}else {
			xOffs = x - startX;
			yOffs = y - startY;
		}
		PointerState state = acquirePointer(id);
		state.x = x;
		state.y = y;
		if(press)
			target.pressButton(state.pointerId, (int)xOffs, (int)yOffs);
	}
	private PointerState releasePointer(int id) {
		PointerState state = (PointerState)activePointers.remove(id);
		freeIds.add(state.pointerId);
		return state;
	}
	private void onPointerMove(int id, float x, float y) {
		float xOff, yOff;
		boolean move = mode == TouchMode.TOUCH_MOVE || dragging;
		PointerState state = (PointerState)activePointers.get(id);
		if(!move) {//start dragging once the pointer has moved far enough
			xOff = Math.abs(x - state.x);
			yOff = Math.abs(y - state.y);
			// Example: after a down at (100,100), a move to (110,112) sends nothing, while a move
			// to (116,100) exceeds 15 px on x and starts a drag with delta 16*scale.
			if(xOff > 15 || yOff > 15) {
				move = true;
				dragging = true;
				if(dragListener != null) {
					dragListener.pause();
				}
			}
		}
		if(move) {
			xOff = (x - state.x) * scale;
			yOff = (y - state.y) * scale;
			if(xOff != 0 || yOff != 0)
				target.moveCursor(state.pointerId, (int)xOff, (int)yOff);
			// Position updates only when a move is reported, so the drag threshold is measured
			// from the down point.
			state.x = x;
			state.y = y;
		}
	}
	private void onPointerUp(int id) {
		if(activePointers.containsKey(id)) {
			target.releaseButton(releasePointer(id).pointerId);
			// Dragging ends only when the last finger lifts, which also resumes the gyroscope
			// listener if it was paused.
			if(activePointers.isEmpty()) {
				if(dragListener != null && dragging) {
					dragListener.resume();
				}
				dragging = false;
			}
		}
	}
	public TouchMode getMode() {
		return mode;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setMode(TouchMode mode) {
		this.mode = mode;
	}
	public void setDragListener(GyroscopeHandler listener) {
		dragListener = listener;
	}
	public void setTarget(MotionEventDispatcher eventReceiver) {
		target = eventReceiver;
		inactive = target == null;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean res = false;
		if(!inactive) {
			int actionIndex = event.getActionIndex();
			int id = event.getPointerId(actionIndex);
			switch(event.getActionMasked())
			{
			case MotionEvent.ACTION_MOVE:
				for(int i = 0;i < event.getPointerCount();++i) {
					id = event.getPointerId(i);
					// A finger first seen in a move event is registered as a down before its move
					// is handled.
					if(!activePointers.containsKey(id)) {
						onPointerDown(id, event.getX(i), event.getY(i));
					}
					onPointerMove(id, event.getX(i), event.getY(i));
				}
				break;
			case MotionEvent.ACTION_CANCEL: 
			case MotionEvent.ACTION_UP:
			// Only the finger named by the action index is released.
			case MotionEvent.ACTION_POINTER_UP: 
				onPointerUp(id);
				res = true;
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN: 
				onPointerDown(id, event.getX(actionIndex), event.getY(actionIndex));
				res = true;
				break;
			default:
				break;
			}
		}
		return res;
	}
	
}
