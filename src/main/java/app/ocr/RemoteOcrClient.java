/*
 * Turns a screenshot into a parsed game state by sending the image to a remote OCR server.
 * parseScreenshot fetches a server nonce through NonceClient, pairs it with a random client nonce
 * and derives a key. It passes all three, with the PNG-encoded image and display density, to
 * uploadScreenshot, which sends them as one multipart POST. A 200 reply body is read whole and
 * given to parseBoardResponse, which fills the inherited board, rack (extraRow), bonus and status
 * fields and saves images of tiles the server could not read. Any failure along the way reaches
 * the caller as ParseFailure.
 */
package app.ocr;

import core.BonusType;
import model.Tile;
import nonce.NonceClient;

import app.zenvedor.BitmapUtils;
import app.zenvedor.ScreenParser;
import app.zenvedor.WindowBounds;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.sytetor.snapcheats.prinotia.R;
import com.sytetor.snapcheats.prinotia.screenshot.UnknownTile;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteOcrClient extends ScreenParser
{	
	/**
	 * Maps the server's numeric bonus code to a BonusType; codes 1, 4 and any value outside the
	 * listed cases fall through to NO_BONUS, so code 4 gives NO_BONUS while code 6 gives TW_BONUS.
	 */
	private static BonusType bonusForCode(int code) {
	    switch (code) {
	        case 0:
	            return BonusType.START_DW_BONUS;
	        case 2: 
	            return BonusType.DL_BONUS;
	        case 3: 
	            return BonusType.TL_BONUS;
	        case 5: 
	            return BonusType.DW_BONUS;
	        case 6: 
	            return BonusType.TW_BONUS;
	    }
	    return BonusType.NO_BONUS;
	}
	
	public RemoteOcrClient(Context context)
	{
		super(context);
	}

	/**
	 * The OCR server's address: the "ocr_base_url" preference, else R.string.ocr_base_url.
	 */
	private String baseUrl() {
		// Read on every call, so a changed preference applies to the next request without
		// rebuilding the client; both the nonce and OCR endpoints are built on this base.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ocr_base_url", context.getString(R.string.ocr_base_url));
	}

	@Override
	public Bitmap drawOverlay(Bitmap screenshot, WindowBounds windowBounds,	float density) 
	{
		return screenshot; // This isn't actually an overlay
	}

	/**
	 * The steps must run in this order: the key depends on both nonces, so the server nonce has to
	 * be fetched first, and a fresh client nonce is drawn for every screenshot.
	 */
	@Override
	public void parseScreenshot(Bitmap screenshot, WindowBounds windowBounds, float density) throws ParseFailure 
	{
		// Get the server nonce
		final int sNonce = NonceClient.requestNonce(baseUrl() + "/nonce/get");
		
		// Generate client nonce
		int cNonce = new SecureRandom().nextInt();
		
		// Calculate the key
		String key = NonceClient.buildKey(sNonce, cNonce);
		
		// Upload screenshot
		uploadScreenshot(sNonce, cNonce, key, screenshot, density);
	}
	
	/**
	 * Writes a hand-built multipart/form-data body. Each text field is "--boundary", a
	 * Content-Disposition header, a blank line and the value ended by CRLF; the image part adds a
	 * Content-Type header, and the body ends with "--boundary--". The boundary must not occur
	 * inside the PNG bytes or any field value, or the server would split the body wrongly.
	 */
	private void uploadScreenshot(int sNonce, int cNonce, String key, Bitmap screenshot, float density) throws ParseFailure {
		String lineEnd = "\r\n";
		String twoHyphens = "--";
		String boundary =  "unique-consistent-string";
 
		DataOutputStream dos = null;        
		HttpURLConnection conn = null;
		InputStream is = null;
		BufferedReader reader = null;
 
		try 
		{
			URL url = new URL(baseUrl() + "/ocr/parse");
			conn = (HttpURLConnection) url.openConnection();
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setConnectTimeout(5000);

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Cache-Control", "no-cache");
			conn.setRequestProperty("Content-Type","multipart/form-data;boundary=" + boundary);

			dos = new DataOutputStream( conn.getOutputStream() );
			
			// Density field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "density"));
			// Locale.US keeps the decimal separator a dot whatever the device locale; %f gives six
			// decimals, so density 2.0 is sent as "2.000000".
			dos.writeBytes(String.format(Locale.US, "%f\r\n", density));
			
			// Type field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "game_type"));
			dos.writeBytes(String.format(Locale.US, "%d\r\n", 0));
			
			// Main Type field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "main_game_type"));
			dos.writeBytes(String.format(Locale.US, "%d\r\n", 1));
			
			// Server Nonce field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "sNonce"));
			dos.writeBytes(String.format(Locale.US, "%d\r\n", sNonce));
			
			// Client Nonce field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "cNonce"));
			dos.writeBytes(String.format(Locale.US, "%d\r\n", cNonce));
			
			// Validation field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes( String.format(Locale.US, "Content-Disposition: form-data; name=%s\r\n\r\n", "key"));
			dos.writeBytes(String.format(Locale.US, "%s\r\n", key));
			
			// Encode screenshot as PNG
			final ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The quality argument has no effect for lossless PNG; the whole encoded image is
			// buffered in memory before it is written to the request.
			screenshot.compress(Bitmap.CompressFormat.PNG, 100, bos);
			
			// Screenshot field
			dos.writeBytes(String.format(Locale.US, "--%s\r\n", boundary));
			dos.writeBytes(String.format( Locale.US, "Content-Disposition: form-data; name=%s; filename=screenshot.png\r\n",
					"inputfile"));
			dos.writeBytes("Content-Type: image/png" + lineEnd);
			dos.writeBytes(lineEnd);

			dos.write(bos.toByteArray());
			dos.writeBytes(lineEnd);
			dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
			// getResponseCode on the next line completes the request and blocks until the server
			// replies or the connection fails.
			dos.flush();
			
			// Response codes
			int serverResponseCode = conn.getResponseCode();

			// Any status other than 200 counts as a parse failure, and the error body is not read.
			if (serverResponseCode == HttpURLConnection.HTTP_OK)
			{
				// Get the response
				is = conn.getInputStream();
				reader = new BufferedReader(new InputStreamReader(is));
			    StringBuilder builder = new StringBuilder();
	            String line = "";

	            // readLine strips line breaks, so the joined string is the body without newlines,
	            // which the JSON parser accepts.
	            while ((line = reader.readLine()) != null) 
	                builder.append(line);
	            String responseString = builder.toString();
	            
	            // Parse the board and unknown tiles
	            parseBoardResponse(responseString);
			}
			else
			{
				Log.w("Remote Prinotia", "Error fetching nonce");
				throw new ParseFailure();
			}
		}
		catch (Exception e)
		{
			// Catches everything, including JSONException and the ParseFailure thrown above or by
			// parseBoardResponse, and rethrows a new ParseFailure, so callers see one exception
			// type but the original cause is dropped.
			throw new ParseFailure();
		}
		finally { // Attempt to close everything
		    // If one close throws, the later closes in this block are skipped; disconnect still
		    // runs because it sits outside this try.
		    try {
		    	if (dos != null)
		    		dos.close();
		    	if (is != null)
		    		is.close();
		    	if (reader != null)
		    		reader.close();
		    } 
		    catch (IOException ex){
				// Do nothing
		    }               
		    if (conn != null) conn.disconnect(); 
		}
	}
	
	/**
	 * The board is taken to be square: its size is the number of rows, and each row is read for
	 * that many columns. An 11-row reply yields an 11x11 grid and sets loaded; any other size
	 * still fills board but leaves loaded false. A row shorter than the row count makes getString
	 * throw JSONException.
	 */
	private void parseBoardResponse(String jsonResponse) throws ParseFailure, JSONException {
		JSONObject response = new JSONObject(jsonResponse);
		if (response.getBoolean("success")) {
			JSONArray boardArray = response.getJSONArray("board");
			board = new Tile[boardArray.length()][boardArray.length()];
			loaded = boardArray.length() == 11;
			for (int r = 0; r < boardArray.length(); r++) {
				JSONArray rowArray = boardArray.getJSONArray(r);
				for (int c = 0; c < boardArray.length(); c++) {
					char chr = rowArray.getString(c).charAt(0);
					// The second Tile argument marks lower-case letters: 'a' gives true, 'A' gives
					// false.
					board[r][c] = new Tile(chr, Character.isLowerCase(chr));
				}
			}
			// Bonuses are applied only when custom_board is present, not null and has as many rows
			// as the board. finished is set only in that case, so a reply without bonus data
			// leaves finished as it was.
			if (response.has("custom_board") && !response.isNull("custom_board") && response.getJSONArray("custom_board").length() == boardArray.length()) {
				finished = true;
				// Get the bonuses
				JSONArray bonusArray = response.getJSONArray("custom_board");
				for (int r = 0; r < bonusArray.length(); r++) {
					JSONArray bonusRow = bonusArray.getJSONArray(r);
					for (int c = 0; c < bonusArray.length(); c++) {
						board[r][c].bonus = bonusForCode(bonusRow.getInt(c));
					}
				}
			}
			String rackStr = response.getString("rack");
			extraRow = new Tile[rackStr.length()];
			for (int r=0;r<rackStr.length();r++) {
				char chr = rackStr.charAt(r);
				// In the rack only '.' sets the flag, so "AB.C" yields four tiles and only the
				// third is flagged.
				extraRow[r] = new Tile(chr, chr == '.');
			}
			
			// Build unknown tiles list
			if (response.getBoolean("has_unknown_tiles")) {
				JSONArray unknownTiles = response.getJSONArray("unknown_tiles");
				// The index restarts at 0 on each parse, so the files 0UBoardTile.png,
				// 1UBoardTile.png and so on overwrite those saved for the previous screenshot.
				int idx = 0;
				for (int i=0;i<unknownTiles.length();i++) {
					// Get tile object
					JSONObject tile = unknownTiles.getJSONObject(i);
					
					// Parse tile data
					int row = tile.getInt("row");
					int column = tile.getInt("column");
					boolean is_board_tile = tile.getBoolean("is_board_tile");
					boolean is_score_tile = tile.getBoolean("is_score_tile");
					boolean is_red_dot_tile = tile.getBoolean("is_red_dot_tile");
					
					// Get image data
					byte[] image_bytes = Base64.decode(tile.getString("image"), Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(image_bytes, 0, image_bytes.length);
					
					// Save tile image
					String filename = idx + "UBoardTile.png";
					idx++;
					BitmapUtils.saveBitmapPng(context, filename, bitmap);
					
					// Create unknown tile
					if (is_board_tile) {
						// Board tiles: column, then row, as the local parser stores them.
						this.unknownTiles.add(new UnknownTile(filename, column, row, is_board_tile, is_score_tile, is_red_dot_tile));
					}
					else {
						// Rack tiles: the row value is used as the position
						this.unknownTiles.add(new UnknownTile(filename, 0, row, is_board_tile, is_score_tile, is_red_dot_tile));
					}
				}
			}
		}
		else {
			// Collect unknown tiles reported by a failed parse
			if (response.getBoolean("has_unknown_tiles")) {
				// Even when parsing fails, unknown tiles are still collected, with the server's
				// column and row for board and rack tiles alike. This lets the caller inspect them
				// after catching the ParseFailure thrown below.
				JSONArray unknownTiles = response.getJSONArray("unknown_tiles");
				int idx = 0;
				for (int i=0;i<unknownTiles.length();i++) {
					// Get tile object
					JSONObject tile = unknownTiles.getJSONObject(i);
					
					// Parse tile data
					int row = tile.getInt("row");
					int column = tile.getInt("column");
					boolean is_board_tile = tile.getBoolean("is_board_tile");
					boolean is_score_tile = tile.getBoolean("is_score_tile");
					boolean is_red_dot_tile = tile.getBoolean("is_red_dot_tile");
					
					// Get image data
					byte[] image_bytes = Base64.decode(tile.getString("image"), Base64.DEFAULT);
					Bitmap bitmap = BitmapFactory.decodeByteArray(image_bytes, 0, image_bytes.length);
					
					// Save tile image
					String filename = idx + "UBoardTile.png";
					idx++;
					BitmapUtils.saveBitmapPng(context, filename, bitmap);
					
					// Create unknown tile
					this.unknownTiles.add(new UnknownTile(filename, column, row, is_board_tile, is_score_tile, is_red_dot_tile));
				}
			}
			// Parsing did not succeed
			throw new ParseFailure();
		}
	}
}
