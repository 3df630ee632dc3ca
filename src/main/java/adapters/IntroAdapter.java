/*
 * Turns a list of NotificationMessage slides into RecyclerView pages, one page per entry.
 * onCreateViewHolder inflates the intro_page layout and PageHolder looks up its three child views
 * once, so onBindViewHolder only copies the slide at a position into them. The list is kept by
 * reference, so its size at each getItemCount call sets the page count.
 */
package adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import bridge.NotificationMessage;
import ca.dorrolor.android.R;

/**
 * One intro page per slide: the slide's colour as its background, its image, title and body.
 */
public final class IntroAdapter extends RecyclerView.Adapter<IntroAdapter.PageHolder> {
    private final FragmentActivity activity;
    private final List<NotificationMessage> slides;

    public IntroAdapter(FragmentActivity activity, List<NotificationMessage> slides) {
        this.activity = activity;
        this.slides = slides;
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to RecyclerView, which adds the page itself; parent only
        // supplies layout params.
        return new PageHolder(LayoutInflater.from(activity).inflate(R.layout.intro_page, parent, false));
    }

    @Override
    public void onBindViewHolder(PageHolder holder, int position) {
        NotificationMessage slide = slides.get(position);
        // The colour is an int applied straight as the background, and the icon is a drawable
        // resource id.
        holder.itemView.setBackgroundColor(slide.getColor());
        holder.image.setImageResource(slide.getIcon());
        holder.title.setText(slide.getTitle());
        holder.body.setText(slide.getBody());
    }

    @Override
    public int getItemCount() {
        return slides.size();
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView body;

        PageHolder(View view) {
            super(view);
            image = view.findViewById(R.id.intro_page_image);
            title = view.findViewById(R.id.intro_page_title);
            body = view.findViewById(R.id.intro_page_body);
        }
    }
}
