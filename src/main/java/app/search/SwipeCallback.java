/*
 * Swipe handling for the fragment's result list. Only PhotoItem rows can be swiped, in either
 * direction. While a swipe is in progress, onChildDraw paints an accept background on the right or
 * a cancel background on the left, and moves the row itself. When the swipe completes, onSwiped
 * removes the row from the fragment and then runs the fragment's accept or block action for it.
 */
package app.search;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import app.model.PhotoItem;

import com.brireza.R;

public final class SwipeCallback extends ItemTouchHelper.Callback {
    public final BaseOnlineFragment fragment;
    /**
     * 12 is ItemTouchHelper.LEFT (4) plus RIGHT (8), so both swipe directions are allowed.
     */
    public int swipeFlags;

    public SwipeCallback(BaseOnlineFragment fragment) {
        this.fragment = fragment;
        swipeFlags = 12;
    }

    @Override
    public final int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

        int position = viewHolder.getAdapterPosition();
        int swipeFlags = 0;
        // A row whose holder is not bound reports position -1. Such rows, and rows that are not a
        // PhotoItem, get 0 flags and cannot be swiped.
        if (position >= 0) {
            if (fragment.items.get(position) instanceof PhotoItem) {
                swipeFlags = this.swipeFlags;
            }
        }
        // The flags are placed in both the idle bits (0–7) and the swipe bits (8–15), with no drag
        // bits. For 12 this gives 12 | 3072 = 3084.
        return swipeFlags | swipeFlags << 8;
    }

    @Override
    public final void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // Outside the swipe state nothing is drawn and the row is not translated.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            View itemView = viewHolder.itemView;
            float itemTop = (float) itemView.getTop();
            // With swipe actions, the background starts 40 px above the row's top, which leaves
            // room for a label.
            if (fragment.hasSwipeActions()) {
                itemTop -= 40;
            }
            // The icon is one fifth of the background height. For a row with top 0 and bottom 200,
            // iconWidth is 40 and the icon spans x from left+80 to left+120 and y from 80 to 120.
            // With swipe actions the top is -40, iconWidth is 48, and the icon's y runs from 56 to
            // 104.
            float iconWidth = (itemView.getBottom() - itemTop) / 5;
            Paint paint = new Paint();
            if (dX > 0.0f) {
                paint.setColor(fragment.getResources().getColor(R.color.accept_swipe));
                // For a right swipe, the accept colour fills from the row's left edge to x = dX.
                c.drawRect((float) itemView.getLeft(), itemTop, dX, (float) itemView.getBottom(), paint);
                Bitmap b = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_icon_favorite_white_36dp);
                RectF rectF = new RectF(iconWidth * 2 + (float) itemView.getLeft(), itemTop + 2 * iconWidth, 3 * iconWidth + (float) itemView.getLeft(), (float) itemView.getBottom() - 2 * iconWidth);
                c.drawBitmap(b, null, rectF, paint);
                Paint txtPaint = new Paint();
                // -1 is opaque white as an ARGB int.
                txtPaint.setColor(-1);
                txtPaint.setTextSize(40);
                txtPaint.setFakeBoldText(true);
                String label = fragment.getResources().getText(R.string.accept).toString();
                Rect bounds = new Rect();
                txtPaint.getTextBounds(label, 0, label.length(), bounds);
                // The label is centred at 2.5 icon widths from the left edge, with its baseline 40
                // px below the icon's bottom.
                c.drawText(label, (float) ((double) (2.5F * iconWidth + (float) itemView.getLeft()) - (double) bounds.width() / 2), rectF.height() + rectF.top + (float) 40, txtPaint);
            } else {
                // For a left swipe, this first rectangle uses a new Paint with its default colour.
                // A band of height padding_normal in the cancel colour is then drawn along the
                // bottom.
                c.drawRect((float) itemView.getRight() + dX, itemTop, (float) itemView.getRight(), (float) itemView.getBottom(), paint);
                Paint bandPaint = new Paint();
                bandPaint.setColor(fragment.getResources().getColor(R.color.cancel_swipe));
                float right = (float) itemView.getRight();
                float bottom = (float) itemView.getBottom();
                float bandHeight = fragment.getResources().getDimension(R.dimen.padding_normal);
                c.drawRect(right + dX, bottom - bandHeight, (float) itemView.getRight(), (float) itemView.getBottom(), bandPaint);
                Bitmap icon = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.ic_thumb_down_white_36dp);
                // The icon mirrors the accept layout, sitting between 3 and 2 icon widths in from
                // the right edge.
                RectF iconRect = new RectF((float) itemView.getRight() - 3 * iconWidth, itemTop + 2 * iconWidth, (float) itemView.getRight() - 2 * iconWidth, (float) itemView.getBottom() - 2 * iconWidth);
                c.drawBitmap(icon, null, iconRect, paint);
                // The left-swipe label appears only when the fragment has swipe actions, and its
                // text comes from getSwipeActionLabel.
                if (fragment.hasSwipeActions()) {
                    Paint labelPaint = new Paint();
                    labelPaint.setColor(-1);
                    labelPaint.setTextSize(40);
                    labelPaint.setFakeBoldText(true);
                    String label = fragment.getSwipeActionLabel();
                    Rect labelBounds = new Rect();
                    labelPaint.getTextBounds(label, 0, label.length(), labelBounds);
                    c.drawText(label, (float) (itemView.getRight() - iconWidth * 2.5 - labelBounds.width() / 2.0), iconRect.height() + iconRect.top + (float) 40, labelPaint);
                }
            }

            View v = viewHolder.itemView;
            // lift the swiped item above its siblings while it is being dragged
            if (isCurrentlyActive && v.getTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation) == null) {
                Float originalElevation = ViewCompat.getElevation(v);
                int childCount = recyclerView.getChildCount();
                float maxElevation = 0;
                for (int i = 0; i < childCount; ++i) {
                    View child = recyclerView.getChildAt(i);
                    if (child != v) {
                        float elevation = ViewCompat.getElevation(child);
                        if (elevation > maxElevation) {
                            maxElevation = elevation;
                        }
                    }
                }

                // One above the highest elevation among the other children, so the swiped row
                // draws on top of all of them.
                ViewCompat.setElevation(v, maxElevation + 1.0F);
                v.setTag(androidx.recyclerview.R.id.item_touch_helper_previous_elevation, originalElevation);
            }

            // The row is moved here because super.onChildDraw, which would normally move it, is
            // never called.
            v.setTranslationX(dX);
            v.setTranslationY(dY);
        }

    }

    @Override
    public final boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Drag reordering is never accepted, and getMovementFlags grants no drag flags in any
        // case.
        return false;
    }

    /**
     * A right swipe runs the row's accept action (removeItem), a left swipe its block action; the
     * row then leaves the list.
     */
    @Override
    public final void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        // A stale position or a row that is not a PhotoItem is ignored, so no action runs for it.
        if (position < 0 || position >= fragment.items.size() || !(fragment.items.get(position) instanceof PhotoItem)) {
            return;
        }
        PhotoItem item = (PhotoItem) fragment.items.get(position);
        // The item is read before the row is removed, so the action still receives it after the
        // list changes.
        fragment.removeRow(position);
        if (direction == ItemTouchHelper.RIGHT) {
            fragment.removeItem(item);
        } else {
            fragment.onBlockAction(item);
        }
    }
}
