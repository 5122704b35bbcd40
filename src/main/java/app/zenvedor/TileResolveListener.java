package app.zenvedor;

import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

/**
 * Receives each resolved unknown tile with its letter and played flag, then a completion signal.
 */
public interface TileResolveListener {
	void onResolvedTile(UnknownTile unknownTile, char letter, boolean played);

	void onResolvedComplete();
}
