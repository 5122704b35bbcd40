/*
 * Pairs a letter with a feature vector and scores other vectors against it.
 */
package app.zenvedor;

public class GlyphTemplate {
	private char letter;
	private int[] features;

	public GlyphTemplate(char letter, int[] features) {
		this.letter = letter;
		this.features = features;
	}

	/**
	 * Squared Euclidean distance over testFeatures' length, so features must be at least that
	 * long; {1,2} against {3,2} gives 4.
	 */
	public int distance(int[] testFeatures) {
		int dist = 0;

		for (int i = 0; i < testFeatures.length; i++) {
			dist += (features[i] - testFeatures[i]) * (features[i] - testFeatures[i]);
		}

		return dist;
	}

	public char getLetter() {
		return letter;
	}
}
