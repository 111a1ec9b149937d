/*
 * Supplies a RecyclerView with sixteen swatch rows, each a button whose background is a two-colour
 * vertical gradient picked by its position. onCreateViewHolder inflates gradient_item_layout into
 * a GradientViewHolder, and onBindViewHolder passes it to bindGradient. bindGradient paints the
 * button, installs a click handler and sets the image alpha from selectedPosition. A click reports
 * the position to the context through GradientSelectListener, records it in selectedPosition, and
 * rebinds every row so only the picked one is fully opaque.
 */
package com.ralrodor.tatoomaker.boys.girls.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.ralrodor.tatoomaker.boys.girls.R;

public class GradientAdapter extends RecyclerView.Adapter {


    /**
     * A palette of #RRGGBB strings, which bindGradient reads by fixed index only in cases 5 to 9.
     * Color.parseColor throws IllegalArgumentException if an entry read there is malformed.
     */
    private String[] colorHexes = {"#3F51B5", "#FF4081", "#000000", "#FFFF00",
            "#FF4500", "#FF00FF", "#DC143C", "#C71585",
            "#BA55D3", "#000080", "#006400", "#00BFFF",
            "#191970", "#8B4513", "#F0DC82", "#FF007F",
            "#DE5D83", "#FF9966", "#7FFFD4", "#008B8B",
            "#872657", "#FF1C00", "#002147"};

    /**
     * Used to inflate rows and, cast to GradientSelectListener, as the click callback. A context
     * that does not implement that interface throws ClassCastException on the first tap, not at
     * construction.
     */
    private Context context;
    /**
     * Shared by all rows. The value -1 matches no position, so every image starts at 0.2 alpha
     * until a tap stores a real position here.
     */
    private int selectedPosition = -1;

    // implemented by the hosting context to receive the chosen gradient
    public interface GradientSelectListener {
        /**
         * pos is the adapter position of the tapped row, from 0 to 15.
         */
        public void onGradientSelected(int pos);
    }

    public GradientAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Delegates to createItemHolder, so every holder this adapter binds is a
        // GradientViewHolder.
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindGradient((GradientViewHolder) holder, position);
    }


    /**
     * attachToRoot is false: the parent supplies layout params, but RecyclerView attaches the view
     * itself.
     */
    public GradientViewHolder createItemHolder(ViewGroup parent, int viewType) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(R.layout.gradient_item_layout, parent, false);

        return new GradientViewHolder(rootView);
    }

    /**
     * Runs on every bind, including each rebind after notifyDataSetChanged. A fresh PaintDrawable
     * is made each time, so recycled holders never share a drawable whose shader a later bind
     * would replace.
     */
    public void bindGradient(GradientViewHolder holder, int position) {

        PaintDrawable gradientDrawable = new PaintDrawable();
        gradientDrawable.setShape(new RectShape());
        // Rounds the drawable's corners by 5 px.
        gradientDrawable.setCornerRadius(5);

        // Each case paints the same kind of gradient with different colours: a vertical
        // LinearGradient from y=0 to y=50 px, with stops at 0 and 1. MIRROR reflects it past y=50,
        // so on a 100 px tall button the colour runs start to end over 0–50, then end to start
        // over 50–100. For example, y=75 shows the same even blend of both colours as y=25.
        switch (position) {

            // Uses the framework colour constants instead of parsed hex strings.
            case 0:
                Shader.TileMode mirror = Shader.TileMode.MIRROR;
                LinearGradient linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.DKGRAY, Color.CYAN},
                        new float[]{0f, 1f},
                        mirror);
                gradientDrawable.getPaint().setShader(linearGradient);
                // Versions before JELLY_BEAN only have setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 1:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#DD5E89"), Color.parseColor("#F7BB97")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 2:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#4CB8C4"), Color.parseColor("#3CD3AD")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 3:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#1D2B64"), Color.parseColor("#F8CDDA")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 4:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#FF512F"), Color.parseColor("#F09819")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            // Cases 5 to 9 take both colours from colorHexes by index. Case 5 blends entries 1 and
            // 2, while case 8 blends entries 12 and 8.
            case 5:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor(colorHexes[1]), Color.parseColor(colorHexes[2])},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 6:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor(colorHexes[3]), Color.parseColor(colorHexes[4])},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 7:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor(colorHexes[5]), Color.parseColor(colorHexes[6])},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 8:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor(colorHexes[12]), Color.parseColor(colorHexes[8])},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 9:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor(colorHexes[9]), Color.parseColor(colorHexes[10])},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            // Cases 10 to 16 go back to inline hex literals, parsed with Color.parseColor just
            // like the palette entries.
            case 10:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#0b89d3"), Color.parseColor("#24e0f9")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 11:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#ffff00"), Color.parseColor("#ff7900")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 12:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#ff2242"), Color.parseColor("#ffa811")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;

            case 13:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#73ff4d"), Color.parseColor("#1488a1")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;


            case 14:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#7518a2"), Color.parseColor("#ffba4d")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;


            case 15:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#55a0ff"), Color.parseColor("#c160ff")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;


            case 16:
                mirror = Shader.TileMode.MIRROR;
                linearGradient = new LinearGradient(0f, 0f, 0f, 50f,
                        new int[]{Color.parseColor("#ff6094"), Color.parseColor("#9c32e5")},
                        new float[]{0f, 1f},
                        mirror);

                gradientDrawable.getPaint().setShader(linearGradient);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    holder.button.setBackground(gradientDrawable);
                else
                    holder.button.setBackgroundDrawable(gradientDrawable);
                break;


        }

        // Each bind replaces the previous listener, so a recycled holder always reports the
        // position it was most recently bound to.
        holder.touchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ((GradientSelectListener)context).onGradientSelected(position);
                selectedPosition =position;
                GradientAdapter.this.notifyDataSetChanged();    // notify recyclerview that selectedPosition has changed.

            }
        });

        // After notifyDataSetChanged every visible row is rebound and passes through here. With
        // selectedPosition 3, row 3 gets alpha 1.0 and rows 0–2 and 4–15 get 0.2.
        if (selectedPosition == position) {
            holder.image.setAlpha(1.0f);
        } else {
            holder.image.setAlpha(0.2f);
        }

    }

    @Override
    public int getItemCount() {
        // A fixed count, so positions run 0 to 15. It does not follow the 23 entries of
        // colorHexes.
        return 16;
    }


    /**
     * Caches the three child views so bindGradient does not call findViewById on every bind.
     * button shows the gradient, image's alpha marks the selection, and touchView receives taps.
     * All three ids must exist in gradient_item_layout, or their uses in bindGradient throw
     * NullPointerException.
     */
    class GradientViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private Button button;
        private View touchView;

        GradientViewHolder(View itemView) {
            super(itemView);

            this.image = itemView.findViewById(R.id.gradient_item_img_view);
            this.button = itemView.findViewById(R.id.bt_gradient);
            this.touchView = itemView.findViewById(R.id.gradient_touch_view);

        }
    }
}
