/*
 * Picks between two candidate letters for an unknown board cell by testing which one forms a valid
 * word with the filled cells next to it.
 */
package app.zenvedor;

import model.Tile;
import core.AppServices;
import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

public abstract class TileResolver {
	/**
	 * The cell's across word is tested first and its down word second. A letter is chosen only
	 * when exactly one option is valid in a direction. For example, with "CA" on the left, the
	 * options T and Z give "CAT" and "CAZ". If only "CAT" is valid, T is written into the cell. If
	 * both or neither are valid in both directions, the result is null and the cell's letter is
	 * left unchanged.
	 */
	public static Tile resolveTile(AppServices appServices, UnknownTile unknownTile, char optionA, char optionB,
			Tile[][] tiles, boolean small) {
		
		// check horizontal word
		int row = unknownTile.row;
		int col = unknownTile.column;

		// Board edge length: 11 for the small board, 15 otherwise.
		int size = small ? 11 : 15;
		boolean horizontalWord = false;
		String left = "";
		if (col > 0 && tiles[row][col - 1].letter != ' ') {
			int c = col - 1;
			horizontalWord = true;

			// Collects letters leftward until a space or the board edge, prepending each so the
			// word reads left to right.
			while (c >= 0 && tiles[row][c].letter != ' ') {
				left = tiles[row][c].letter + left;

				c--;
			}
		}

		String right = "";
		if (col < size - 1 && tiles[row][col + 1].letter != ' ') {
			int c = col + 1;
			horizontalWord = true;

			while (c < size && tiles[row][c].letter != ' ') {
				right += tiles[row][c].letter;

				c++;
			}
		}

		// check vertical word
		boolean verticalWord = false;
		String up = "";
		if (row > 0 && tiles[row - 1][col].letter != ' ') {
			int r = row - 1;
			verticalWord = true;

			while (r >= 0 && tiles[r][col].letter != ' ') {
				up = tiles[r][col].letter + up;

				r--;
			}
		}

		String down = "";
		if (row < size - 1 && tiles[row + 1][col].letter != ' ') {
			int r = row + 1;
			verticalWord = true;

			while (r < size && tiles[r][col].letter != ' ') {
				down += tiles[r][col].letter;

				r++;
			}
		}

		// The played flag is copied before any decision, so it is set even when null is returned.
		tiles[row][col].played = unknownTile.played;

		if (horizontalWord) {
			boolean optionAValid = appServices.isValidWord(left + optionA + right);
			boolean optionBValid = appServices.isValidWord(left + optionB + right);

			if (optionAValid && !optionBValid) {
				tiles[row][col].letter = optionA;
				return tiles[row][col];
			} else if (optionBValid && !optionAValid) {
				tiles[row][col].letter = optionB;
				return tiles[row][col];
			}
		}

		if (verticalWord) {
			boolean optionAValid = appServices.isValidWord(up + optionA + down);
			boolean optionBValid = appServices.isValidWord(up + optionB + down);

			if (optionAValid && !optionBValid) {
				tiles[row][col].letter = optionA;
				return tiles[row][col];
			} else if (optionBValid && !optionAValid) {
				tiles[row][col].letter = optionB;
				return tiles[row][col];
			}
		}

		return null;
	}
}
