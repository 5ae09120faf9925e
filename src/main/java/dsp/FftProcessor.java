/*
 * Computes the forward DFT of n real samples with an iterative radix-2 FFT over reusable re and im
 * buffers, then writes the half spectrum back into the input array. Because the buffers are
 * shared, one instance must not run concurrent transforms; data must hold at least n values.
 */
package dsp;

/**
 * Forward FFT of a real signal of length n (a power of two), done in place in the packed layout of
 * FFTPACK's real transform: [Re0, Re1, Im1, Re2, Im2, ..., Re(n/2)].
 */
public final class FftProcessor {
    private final int n;
    private final double[] re;
    private final double[] im;

    public FftProcessor(int n) {
        this.n = n;
        this.re = new double[n];
        this.im = new double[n];
    }

    public void transform(double[] data) {
        for (int i = 0; i < n; i++) {
            re[i] = data[i];
            im[i] = 0;
        }
        // Bit-reversal permutation, then iterative radix-2 butterflies.
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            // j tracks i bit-reversed: with n = 8, i = 1 gives j = 4, so entries 1 and 4 swap;
            // swapping only when i < j exchanges each pair once.
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            double wRe = Math.cos(angle);
            double wIm = Math.sin(angle);
            for (int start = 0; start < n; start += len) {
                double curRe = 1;
                double curIm = 0;
                for (int k = 0; k < len / 2; k++) {
                    int a = start + k;
                    int b = a + len / 2;
                    double tRe = re[b] * curRe - im[b] * curIm;
                    double tIm = re[b] * curIm + im[b] * curRe;
                    re[b] = re[a] - tRe;
                    im[b] = im[a] - tIm;
                    re[a] += tRe;
                    im[a] += tIm;
                    double nextRe = curRe * wRe - curIm * wIm;
                    curIm = curRe * wIm + curIm * wRe;
                    curRe = nextRe;
                }
            }
        }
        data[0] = re[0];
        // Only bins 0 to n/2 are written, since for real input the rest mirror them as conjugates
        // and the imaginary parts of bins 0 and n/2 are zero.
        for (int k = 1; k < n / 2; k++) {
            data[2 * k - 1] = re[k];
            data[2 * k] = im[k];
        }
        if (n > 1) {
            data[n - 1] = re[n / 2];
        }
    }
}
