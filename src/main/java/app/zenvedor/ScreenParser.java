/*
 * Abstract base for screenshot parsers. Subclasses implement parseScreenshot and drawOverlay and
 * fill the protected board, extra row, unknown tile list, size and flags. The getters hand back
 * those fields directly rather than copies. The count methods treat a null board or extra row as
 * empty.
 */
package app.zenvedor;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;

import model.Tile;

public abstract class ScreenParser {

	protected Tile[][] board = null;
	protected Tile[] extraRow = null;
	protected ArrayList unknownTiles = new ArrayList();

	protected Context context;
	protected int width = 0;
	protected int height = 0;

	protected int unresolvedCount = 0;
	protected boolean loaded = false;
	protected boolean finished = false;

	public ScreenParser(Context context) {
		this.context = context;
	}

	public Tile[][] getBoard() {
		return board;
	}

	public int getUnresolvedCount() {
		return unresolvedCount;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public Tile[] getExtraRow() {
		return extraRow;
	}

	public ArrayList getUnknownTiles() {
		return unknownTiles;
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Adds board tiles whose played flag is set and extra-row tiles whose letter is '.'.
	 */
	public int countUnresolved() {
		int count = 0;

		if (board != null) {
			for (Tile[] row : board) {
				for (Tile tile : row) {
					if (tile.played) {
						count++;
					}
				}
			}
		}

		if (extraRow != null) {
			for (Tile tile : extraRow) {
				if (tile.letter == '.') {
					count++;
				}
			}
		}

		return count;
	}

	/**
	 * Counts board tiles whose letter is not a space, for example two filled cells give 2.
	 */
	public int countFilled() {
		int count = 0;

		if (board != null) {
			for (Tile[] row : board) {
				for (Tile tile : row) {
					if (tile.letter != ' ') {
						count++;
					}
				}
			}
		}

		return count;
	}

	public int countExtraFilled() {
		int count = 0;

		if (extraRow != null) {
			for (Tile tile : extraRow) {
				if (tile.letter != ' ') {
					count++;
				}
			}
		}

		return count;
	}

	public boolean isFinished() {
		return finished;
	}

	public abstract void parseScreenshot(Bitmap bitmap, WindowBounds screenSize, float density) throws ParseFailure;

	public abstract Bitmap drawOverlay(Bitmap bitmap, WindowBounds screenSize, float density);

	/**
	 * Being an inner class, each instance needs an enclosing ScreenParser to be created.
	 */
	public class ParseFailure extends Exception {
	}
}
