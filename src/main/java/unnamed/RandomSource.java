/*
 * Supplies the calling thread's ThreadLocalRandom, so threads never share one generator.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public abstract class RandomSource extends RandomBase {
	
	public Random random() {
	      ThreadLocalRandom current = ThreadLocalRandom.current();
	      return current;
	}

	public RandomSource() {
		super(0);
	}
}
