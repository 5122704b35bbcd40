/*
 * Holds a fixed table of public static final values and nothing else: scalar int constants between
 * 0 and 73, and int arrays of large positive numbers. There are no methods or instance state, and
 * no field refers to another, because each is filled from its own literal. The class therefore
 * ties no scalar to any array itself. The scalars are compile-time constants that Java copies into
 * whatever code reads them. The arrays are built once, in textual order, when the class is first
 * initialized. Each non-empty array lists its values in strictly ascending order, so no array
 * holds a value twice.
 */
package com.google.android.material;

/**
 * Declared final, so it cannot be subclassed. With no constructor written, Java supplies a public
 * no-argument one, but an instance would carry no state because every member is static.
 */
public final class R$styleable {
    /**
     * Every scalar here is a static final int set from a literal, which makes it a compile-time
     * constant. Java inlines the value into each class that reads it, so editing a number here
     * changes those classes only once they are recompiled too. Values run from 0 to 73 and many
     * names share one value, 0 most visibly, so a value once read cannot tell which field it came
     * from. Case matters as well: A1 here and the array a1 are unrelated fields.
     */
    public static final int A1 = 20;
    public static final int A2 = 1;
    public static final int A4 = 7;
    public static final int A5 = 1;
    public static final int A6 = 12;
    public static final int A7 = 8;
    public static final int A8 = 23;
    public static final int A9 = 2;
    public static final int B1 = 21;
    public static final int B3 = 0;
    public static final int B4 = 8;
    public static final int B5 = 2;
    public static final int B7 = 9;
    public static final int B8 = 24;
    public static final int C0 = 0;
    public static final int C1 = 22;
    public static final int C2 = 0;
    public static final int C3 = 1;
    public static final int C4 = 9;
    public static final int C6 = 0;
    public static final int C8 = 25;
    public static final int D0 = 1;
    public static final int D1 = 23;
    public static final int D2 = 1;
    public static final int D3 = 2;
    public static final int D5 = 0;
    public static final int D6 = 3;
    public static final int D8 = 26;
    public static final int D9 = 0;
    public static final int E0 = 2;
    public static final int E1 = 24;
    public static final int E2 = 2;
    public static final int E3 = 3;
    public static final int E4 = 0;
    public static final int E5 = 1;
    public static final int E6 = 4;
    public static final int E8 = 27;
    public static final int E9 = 1;
    public static final int F0 = 3;
    public static final int F1 = 25;
    public static final int F2 = 3;
    public static final int F3 = 4;
    public static final int F4 = 1;
    public static final int F5 = 2;
    public static final int F6 = 7;
    public static final int F8 = 28;
    public static final int F9 = 2;
    /**
     * The single-letter scalars G through Z count 0 to 19, one step per letter. The lowercase ones
     * restart: l to t hold 0 to 8, and w to y hold 0 to 2. So G, l and w all equal 0, and a switch
     * with two of them as case labels would not compile because the labels would repeat.
     */
    public static final int G = 0;
    public static final int G0 = 4;
    public static final int G1 = 26;
    public static final int G2 = 4;
    public static final int G3 = 5;
    public static final int G4 = 2;
    public static final int G6 = 8;
    public static final int G8 = 29;
    public static final int G9 = 3;
    public static final int H = 1;
    public static final int H0 = 5;
    public static final int H1 = 27;
    public static final int H2 = 5;
    public static final int H3 = 6;
    public static final int H4 = 3;
    /**
     * Suffix-5 scalars form short runs that each restart at 0: D5 to F5 hold 0 to 2, H5 to L5 hold
     * 0 to 4, and n5 to t5 hold 0 to 6, among others. Array fields such as G5 and M5 sit between
     * these runs, so a name's suffix alone does not say whether it is an int or an int[].
     */
    public static final int H5 = 0;
    public static final int H6 = 9;
    public static final int H8 = 30;
    public static final int H9 = 4;
    public static final int I = 2;
    public static final int I0 = 6;
    public static final int I1 = 28;
    public static final int I2 = 6;
    public static final int I4 = 4;
    public static final int I5 = 1;
    public static final int I6 = 10;
    public static final int I8 = 31;
    public static final int I9 = 5;
    public static final int J = 3;
    public static final int J0 = 7;
    public static final int J1 = 29;
    public static final int J2 = 7;
    /**
     * Java names are case-sensitive, so this scalar J3 and the array j3 are separate fields of
     * different types. The same holds for K3 and k3, L3 and l3, M3 and m3, N3 and n3, and O3 and
     * o3. J3 through Z3 rise one per letter from 0 to 16.
     */
    public static final int J3 = 0;
    public static final int J4 = 5;
    public static final int J5 = 2;
    public static final int J6 = 11;
    public static final int J7 = 0;
    public static final int J8 = 32;
    public static final int J9 = 6;
    public static final int K = 4;
    public static final int K0 = 8;
    public static final int K1 = 30;
    public static final int K2 = 8;
    public static final int K3 = 1;
    public static final int K4 = 6;
    public static final int K5 = 3;
    /**
     * Suffix-6 values do not rise evenly here. J6 is 11, K6 is 16, L6 is 17, M6 is 24 and N6 is
     * 27, so neighbouring names cannot be assumed to differ by one, and no value can be worked out
     * from its neighbours.
     */
    public static final int K6 = 16;
    public static final int K8 = 33;
    public static final int K9 = 7;
    public static final int L = 5;
    public static final int L0 = 9;
    public static final int L1 = 31;
    public static final int L2 = 9;
    public static final int L3 = 2;
    public static final int L4 = 7;
    public static final int L5 = 4;
    public static final int L6 = 17;
    public static final int L8 = 34;
    public static final int L9 = 8;
    public static final int M = 6;
    public static final int M0 = 10;
    public static final int M1 = 32;
    public static final int M2 = 10;
    public static final int M3 = 3;
    public static final int M4 = 11;
    public static final int M6 = 24;
    public static final int M8 = 35;
    public static final int N = 7;
    public static final int N0 = 11;
    public static final int N1 = 33;
    public static final int N2 = 11;
    public static final int N3 = 4;
    /**
     * M4 jumps from L4 = 7 to 11, and N4 follows with 12. The values 8 to 10 among the suffix-4
     * names belong to a different run, p4 to r4, which holds 8, 9 and 10.
     */
    public static final int N4 = 12;
    public static final int N6 = 27;
    public static final int N7 = 0;
    public static final int N8 = 36;
    public static final int O = 8;
    public static final int O0 = 12;
    public static final int O1 = 34;
    public static final int O2 = 12;
    public static final int O3 = 5;
    public static final int O7 = 1;
    public static final int O8 = 37;
    public static final int P = 9;
    public static final int P0 = 13;
    public static final int P1 = 35;
    /**
     * P2 jumps from O2 = 12 to 15, and Q2 continues with 16. No field whose name ends in 2 holds
     * 13 or 14, so the C2-to-Q2 run has a two-value hole at this point.
     */
    public static final int P2 = 15;
    public static final int P3 = 6;
    public static final int P4 = 0;
    public static final int P6 = 0;
    public static final int P7 = 2;
    public static final int P8 = 38;
    public static final int Q = 10;
    public static final int Q0 = 14;
    public static final int Q1 = 36;
    public static final int Q2 = 16;
    public static final int Q3 = 7;
    public static final int Q4 = 1;
    public static final int Q6 = 1;
    public static final int Q7 = 3;
    public static final int Q8 = 39;
    public static final int R = 11;
    public static final int R0 = 15;
    public static final int R1 = 37;
    public static final int R3 = 8;
    public static final int R4 = 2;
    public static final int R6 = 2;
    public static final int R7 = 4;
    public static final int R8 = 40;
    public static final int S = 12;
    public static final int S0 = 16;
    /**
     * Breaks the one-step run that ends at R1 = 37. None of the fields ending in 1 holds 38, so a
     * range check that assumed consecutive values from j1 to U1 would meet a hole between R1 and
     * S1. T1 = 40 and U1 = 41 continue one step at a time after it.
     */
    public static final int S1 = 39;
    public static final int S2 = 0;
    public static final int S3 = 9;
    public static final int S4 = 3;
    public static final int S6 = 3;
    public static final int S7 = 5;
    public static final int S8 = 41;
    public static final int T = 13;
    public static final int T0 = 17;
    public static final int T1 = 40;
    public static final int T3 = 10;
    public static final int T4 = 4;
    public static final int T6 = 4;
    public static final int T7 = 6;
    public static final int T8 = 42;
    public static final int U = 14;
    public static final int U0 = 18;
    public static final int U1 = 41;
    public static final int U3 = 11;
    /**
     * U4 follows T4 = 4 with 6. The suffix-4 run P4 to Y4 therefore covers 0 to 10 with 5 missing,
     * while the lowercase run j4 to r4 has its own hole at 6 (o4 = 7 after n4 = 5).
     */
    public static final int U4 = 6;
    public static final int U6 = 5;
    public static final int U7 = 7;
    public static final int U8 = 43;
    public static final int V = 15;
    public static final int V0 = 19;
    public static final int V3 = 12;
    public static final int V4 = 7;
    public static final int V6 = 6;
    public static final int V7 = 8;
    public static final int V8 = 44;
    public static final int W = 16;
    public static final int W0 = 20;
    public static final int W3 = 13;
    public static final int W4 = 8;
    public static final int W6 = 7;
    public static final int W7 = 9;
    public static final int W8 = 45;
    public static final int X = 17;
    public static final int X0 = 21;
    public static final int X2 = 0;
    public static final int X3 = 14;
    public static final int X4 = 9;
    public static final int X6 = 8;
    public static final int X7 = 10;
    public static final int X8 = 46;
    public static final int Y = 18;
    /**
     * Y0 follows X0 = 21 with 23, while c0, in the lowercase run a0 to g0 (20 to 26), holds 22.
     * Because the uppercase and lowercase runs overlap, a0 equals W0 and b0 equals X0, and d0
     * equals Y0.
     */
    public static final int Y0 = 23;
    public static final int Y1 = 0;
    public static final int Y2 = 1;
    public static final int Y3 = 15;
    public static final int Y4 = 10;
    public static final int Y6 = 9;
    public static final int Y7 = 12;
    public static final int Y8 = 47;
    public static final int Z = 19;
    public static final int Z1 = 1;
    public static final int Z2 = 2;
    public static final int Z3 = 16;
    public static final int Z7 = 14;
    public static final int Z8 = 48;
    public static final int a0 = 20;
    public static final int a4 = 19;
    public static final int a7 = 0;
    public static final int a9 = 49;
    public static final int b0 = 21;
    public static final int b2 = 0;
    public static final int b4 = 20;
    public static final int b5 = 0;
    public static final int b7 = 1;
    public static final int b8 = 0;
    public static final int b9 = 50;
    public static final int c0 = 22;
    public static final int c1 = 3;
    public static final int c2 = 1;
    public static final int c4 = 21;
    public static final int c5 = 1;
    public static final int c7 = 2;
    public static final int c9 = 51;
    public static final int d0 = 23;
    public static final int d2 = 2;
    public static final int d5 = 2;
    public static final int d7 = 3;
    public static final int d8 = 0;
    public static final int d9 = 52;
    public static final int e0 = 24;
    public static final int e1 = 0;
    public static final int e4 = 0;
    public static final int e5 = 3;
    public static final int e7 = 4;
    /**
     * Begins an unbroken one-step chain: e8 = 1 through z8 = 22 continues as A8 = 23 to Z8 = 48,
     * then as a9 = 49 to m9 = 61. Each name in that chain is exactly one more than the one before
     * it. For example, Z8 = 48 is followed in the chain by a9 = 49, not by anything named with an
     * 8. b8 and d8 both hold 0 ahead of it.
     */
    public static final int e8 = 1;
    public static final int e9 = 53;
    public static final int f0 = 25;
    public static final int f4 = 1;
    public static final int f5 = 4;
    public static final int f6 = 0;
    public static final int f7 = 5;
    public static final int f8 = 2;
    public static final int f9 = 54;
    public static final int g0 = 26;
    public static final int g3 = 3;
    public static final int g4 = 2;
    public static final int g7 = 6;
    public static final int g8 = 3;
    public static final int g9 = 55;
    public static final int h1 = 0;
    public static final int h3 = 4;
    public static final int h4 = 3;
    public static final int h5 = 0;
    /**
     * h7 follows g7 = 6 with 9, leaving 7 and 8 out of the a7-to-i7 run. Y7 = 12 and Z7 = 14 leave
     * similar holes after X7 = 10, so suffix-7 values cannot be filled in by counting.
     */
    public static final int h7 = 9;
    public static final int h8 = 4;
    public static final int h9 = 56;
    public static final int i1 = 1;
    public static final int i3 = 5;
    public static final int i5 = 1;
    public static final int i7 = 10;
    public static final int i8 = 5;
    public static final int i9 = 57;
    public static final int j0 = 0;
    /**
     * Starts a run that rises by one per step through k1, l1 and on to z1 = 19. It continues into
     * A1 = 20 and ends at R1 = 37: for example, m1 is 6, three above j1's 3. c1 also holds 3,
     * outside the run, so j1 and c1 compare equal.
     */
    public static final int j1 = 3;
    public static final int j4 = 1;
    public static final int j6 = 0;
    public static final int j8 = 6;
    public static final int j9 = 58;
    public static final int k0 = 1;
    public static final int k1 = 4;
    public static final int k4 = 2;
    public static final int k5 = 0;
    public static final int k7 = 2;
    public static final int k8 = 7;
    public static final int k9 = 59;
    public static final int l = 0;
    public static final int l0 = 2;
    public static final int l1 = 5;
    public static final int l4 = 3;
    public static final int l5 = 1;
    public static final int l7 = 3;
    public static final int l8 = 8;
    public static final int l9 = 60;
    public static final int m = 1;
    public static final int m0 = 3;
    public static final int m1 = 6;
    public static final int m4 = 4;
    public static final int m6 = 0;
    public static final int m7 = 4;
    public static final int m8 = 9;
    public static final int m9 = 61;
    public static final int n = 2;
    public static final int n0 = 4;
    public static final int n1 = 7;
    public static final int n4 = 5;
    public static final int n5 = 0;
    public static final int n7 = 5;
    public static final int n8 = 10;
    /**
     * Skips 62 and 63 after m9 = 61. o9 to w9 then continue one step at a time up to 73, the
     * largest scalar in the class. No scalar is negative, so the full scalar range is 0 to 73.
     */
    public static final int n9 = 64;
    public static final int o = 3;
    public static final int o0 = 5;
    public static final int o1 = 8;
    public static final int o4 = 7;
    public static final int o5 = 1;
    public static final int o6 = 0;
    public static final int o7 = 6;
    public static final int o8 = 11;
    public static final int o9 = 65;
    public static final int p = 4;
    public static final int p0 = 6;
    public static final int p1 = 9;
    public static final int p4 = 8;
    public static final int p5 = 2;
    public static final int p6 = 1;
    public static final int p8 = 12;
    public static final int p9 = 66;
    public static final int q = 5;
    public static final int q0 = 7;
    public static final int q1 = 10;
    public static final int q4 = 9;
    public static final int q5 = 3;
    public static final int q6 = 2;
    public static final int q8 = 13;
    public static final int q9 = 67;
    public static final int r = 6;
    public static final int r0 = 8;
    public static final int r1 = 11;
    public static final int r4 = 10;
    public static final int r5 = 4;
    public static final int r6 = 3;
    public static final int r8 = 14;
    public static final int r9 = 68;
    public static final int s = 7;
    public static final int s0 = 9;
    public static final int s1 = 12;
    public static final int s2 = 0;
    public static final int s5 = 5;
    public static final int s6 = 4;
    public static final int s7 = 0;
    public static final int s8 = 15;
    public static final int s9 = 69;
    public static final int t = 8;
    public static final int t0 = 10;
    public static final int t1 = 13;
    public static final int t2 = 2;
    public static final int t4 = 0;
    public static final int t5 = 6;
    public static final int t6 = 5;
    public static final int t7 = 1;
    public static final int t8 = 16;
    public static final int t9 = 70;
    public static final int u0 = 11;
    public static final int u1 = 14;
    public static final int u2 = 3;
    public static final int u3 = 0;
    public static final int u4 = 1;
    public static final int u6 = 6;
    public static final int u7 = 2;
    public static final int u8 = 17;
    public static final int u9 = 71;
    public static final int v0 = 12;
    public static final int v1 = 15;
    public static final int v2 = 4;
    public static final int v3 = 1;
    public static final int v4 = 2;
    public static final int v5 = 0;
    public static final int v6 = 7;
    public static final int v7 = 3;
    public static final int v8 = 18;
    public static final int v9 = 72;
    public static final int w = 0;
    public static final int w0 = 13;
    public static final int w1 = 16;
    public static final int w2 = 5;
    public static final int w3 = 2;
    public static final int w4 = 3;
    public static final int w5 = 1;
    public static final int w6 = 8;
    public static final int w7 = 4;
    public static final int w8 = 19;
    public static final int w9 = 73;
    public static final int x = 1;
    public static final int x0 = 14;
    public static final int x1 = 17;
    public static final int x2 = 6;
    public static final int x3 = 3;
    public static final int x4 = 4;
    public static final int x5 = 2;
    public static final int x6 = 9;
    public static final int x7 = 5;
    public static final int x8 = 20;
    public static final int y = 2;
    public static final int y0 = 15;
    public static final int y1 = 18;
    public static final int y3 = 4;
    public static final int y4 = 5;
    public static final int y6 = 10;
    public static final int y7 = 6;
    public static final int y8 = 21;
    /**
     * y9 = 0 and z9 = 1 run on into A9 = 2, while D9 to L9 start over at 0 and reach 8. The names
     * B9 and C9 between them are arrays, not scalars, so reading them triggers class
     * initialization whereas reading A9 or D9 does not.
     */
    public static final int y9 = 0;
    public static final int z0 = 16;
    public static final int z1 = 19;
    public static final int z2 = 0;
    public static final int z4 = 6;
    public static final int z5 = 0;
    public static final int z6 = 11;
    public static final int z7 = 7;
    public static final int z8 = 22;
    public static final int z9 = 1;
    /**
     * A 29-entry array in strictly ascending order. Every array value in this class falls in one
     * of two bands, 16842752 to 16844359 or 2130968576 to 2130969761. Where an array holds both
     * bands, the ascending order puts all lower-band values first. The largest entry anywhere,
     * 2130969761 in i4, stays 16513886 below Integer.MAX_VALUE, so none of these literals needs a
     * long.
     */
    public static final int[] a = {2130968647, 2130968654, 2130968655, 2130968873, 2130968874, 2130968875, 2130968876, 2130968877,
            2130968878, 2130968921, 2130968939, 2130968940, 2130968973, 2130969093, 2130969101, 2130969107,
            2130969108, 2130969112, 2130969125, 2130969148, 2130969266, 2130969394, 2130969442, 2130969449,
            2130969450, 2130969556, 2130969560, 2130969682, 2130969696};
    /**
     * final fixes only which array the field points to; elements of this or any array here can
     * still be assigned through the field. Every reader shares the same object, so such a write
     * would be visible to all of them for the rest of the process.
     */
    public static final int[] b = {16842931};
    /**
     * Reading a scalar field never triggers class initialization, because its value is inlined.
     * The first read of an array field such as this one does. That initialization builds every
     * array in this class, once, in the order written.
     */
    public static final int[] c = {16843071};
    /**
     * An empty array of length 0, so a loop over it runs zero times and any index read throws
     * ArrayIndexOutOfBoundsException. It is a different object from z, which is also empty, so d
     * == z is false while Arrays.equals(d, z) is true.
     */
    public static final int[] d = new int[0];
    public static final int[] e = {2130968647, 2130968654, 2130968789, 2130969093, 2130969560, 2130969696};
    public static final int[] f = {2130969001, 2130969132};
    public static final int[] g = {16842994, 2130968719, 2130968722, 2130969255, 2130969256, 2130969390, 2130969504, 2130969512};
    /**
     * Holds the same six values, in the same order, as E7. The two initializers build separate
     * arrays, so h == E7 is false, Arrays.equals(h, E7) is true, and a write into one leaves the
     * other unchanged.
     */
    public static final int[] h = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    public static final int[] i = {16842960, 16843161};
    public static final int[] j = {16843161, 16843849, 16843850, 16843851};
    /**
     * Nine entries: three from the lower band, 16842964, 16843919 and 16844096, then six from the
     * upper band. The lower ones come first only because of the ascending order.
     */
    public static final int[] k = {16842964, 16843919, 16844096, 2130968973, 2130969002, 2130969244, 2130969245, 2130969246,
            2130969546};
    /**
     * u and v are arrays, although nearby single-letter names such as t and w are scalars. The
     * declared type, not the name, tells them apart, and code that mixes them up fails to compile
     * rather than misbehaving.
     */
    public static final int[] u = {2130969537, 2130969538, 2130969542, 2130969543};
    public static final int[] v = {2130969241, 2130969242, 2130969243};
    /**
     * A second empty array, separate from d. Code that tells arrays apart by identity will see two
     * different objects even though both hold nothing.
     */
    public static final int[] z = new int[0];
    public static final int[] A = {16843033, 2130969526, 2130969679, 2130969680};
    public static final int[] B = {16843074, 2130969673, 2130969674, 2130969675};
    public static final int[] C = {16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667};
    /**
     * Begins with 16842804, the same lower-band value that opens C. The rest of the two arrays
     * share nothing, because C's other entries are all lower-band and D's are all upper-band, so a
     * shared first entry says nothing about the remainder.
     */
    public static final int[] D = {16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644, 2130968952, 2130968953,
            2130968954, 2130968955, 2130968957, 2130968958, 2130968959, 2130968960, 2130968977, 2130969034,
            2130969070, 2130969080, 2130969176, 2130969248, 2130969602, 2130969651};
    /**
     * 127 entries, the most of any array in this class: two lower-band values, then 125 upper-band
     * values in ascending order. Gaps such as the missing 2130968589 between 2130968588 and
     * 2130968590 mean the entries are not a contiguous range. No entry can be computed from the
     * first value plus its position.
     */
    public static final int[] E = {16842839, 16842926, 2130968576, 2130968577, 2130968578, 2130968579, 2130968580, 2130968581,
            2130968582, 2130968583, 2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968590,
            2130968591, 2130968592, 2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598,
            2130968599, 2130968600, 2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606,
            2130968607, 2130968608, 2130968613, 2130968618, 2130968619, 2130968620, 2130968621, 2130968638,
            2130968692, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715, 2130968724, 2130968725,
            2130968742, 2130968753, 2130968802, 2130968803, 2130968804, 2130968806, 2130968807, 2130968808,
            2130968809, 2130968834, 2130968836, 2130968858, 2130968888, 2130968936, 2130968937, 2130968938,
            2130968942, 2130968947, 2130968965, 2130968966, 2130968970, 2130968971, 2130968972, 2130969107,
            2130969123, 2130969251, 2130969252, 2130969253, 2130969254, 2130969257, 2130969258, 2130969259,
            2130969260, 2130969261, 2130969262, 2130969263, 2130969264, 2130969265, 2130969420, 2130969421,
            2130969422, 2130969441, 2130969443, 2130969454, 2130969456, 2130969457, 2130969458, 2130969477,
            2130969478, 2130969479, 2130969480, 2130969523, 2130969524, 2130969567, 2130969625, 2130969627,
            2130969628, 2130969629, 2130969631, 2130969632, 2130969633, 2130969634, 2130969640, 2130969641,
            2130969699, 2130969700, 2130969702, 2130969703, 2130969740, 2130969749, 2130969750, 2130969751,
            2130969752, 2130969753, 2130969754, 2130969755, 2130969756, 2130969757, 2130969758};
    public static final int[] F = {2130968637, 2130968648, 2130968658, 2130968659, 2130968660, 2130968661, 2130968662, 2130968664,
            2130968665, 2130968666, 2130968667, 2130968668, 2130968669, 2130968670, 2130968671, 2130968672,
            2130968673, 2130968674, 2130969109, 2130969110, 2130969175, 2130969324, 2130969328, 2130969400,
            2130969402, 2130969738, 2130969739};
    public static final int[] h0 = {16843065, 2130969098, 2130969126, 2130969131, 2130969342, 2130969496, 2130969498, 2130969711,
            2130969714, 2130969721};
    public static final int[] i0 = {2130968617, 2130968656, 2130968973, 2130969020, 2130969021, 2130969022, 2130969023, 2130969024,
            2130969025, 2130969026, 2130969102, 2130969339, 2130969393, 2130969412, 2130969414, 2130969415,
            2130969464};
    /**
     * An array named A0, while C0 to X0 around it are scalars, so both the letter case and the
     * suffix must match exactly when referring to a field.
     */
    public static final int[] A0 = {16843072, 2130968864, 2130969142, 2130969483, 2130969491};
    public static final int[] B0 = {16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968682, 2130968683, 2130968684,
            2130968685, 2130968687, 2130968688, 2130968689, 2130968690, 2130969087, 2130969271, 2130969272,
            2130969273, 2130969412, 2130969414, 2130969415, 2130969419, 2130969483, 2130969491, 2130969495};
    public static final int[] Z0 = {2130968622};
    public static final int[] a1 = {2130969453, 2130969494};
    public static final int[] b1 = {16843071, 16843072, 2130968728, 2130968729, 2130968730, 2130968732, 2130968733, 2130968734,
            2130968879, 2130968880, 2130968882, 2130968883, 2130968885};
    public static final int[] d1 = {2130968736};
    public static final int[] f1 = {16843016, 2130968739, 2130968740, 2130968741};
    public static final int[] g1 = {16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968745, 2130968746,
            2130968750, 2130968751, 2130968754, 2130968755, 2130968756, 2130968758, 2130968759, 2130968760,
            2130968761, 2130968762, 2130968763, 2130968764, 2130968769, 2130968770, 2130968771, 2130968773,
            2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968788, 2130968989,
            2130969099, 2130969113, 2130969117, 2130969466, 2130969483, 2130969491, 2130969501, 2130969642,
            2130969652};
    public static final int[] V1 = {2130968744, 2130968765, 2130968766, 2130968767, 2130969481, 2130969513, 2130969514};
    public static final int[] W1 = {2130969127, 2130969129, 2130969130};
    public static final int[] X1 = {2130968778, 2130968781};
    public static final int[] a2 = {2130968779, 2130969302, 2130969482};
    public static final int[] e2 = {2130968793, 2130968794, 2130968795, 2130968886, 2130969004, 2130969005, 2130969006, 2130969007,
            2130969008, 2130969009, 2130969010, 2130969011, 2130969019, 2130969082, 2130969327, 2130969471,
            2130969473, 2130969547, 2130969682, 2130969684, 2130969685, 2130969692, 2130969695, 2130969698};
    public static final int[] f2 = {2130969185, 2130969186};
    public static final int[] g2 = {16843173, 16843551, 16844359, 2130968623, 2130969171};
    public static final int[] h2 = {16843015, 2130968716, 2130968726, 2130968727};
    public static final int[] i2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968628, 2130968676,
            2130968677, 2130968678, 2130968738, 2130968868, 2130968869, 2130968951, 2130969050, 2130969051,
            2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059,
            2130969060, 2130969061, 2130969062, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068,
            2130969187, 2130969188, 2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194,
            2130969195, 2130969196, 2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202,
            2130969203, 2130969204, 2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969212, 2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218,
            2130969219, 2130969220, 2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226,
            2130969227, 2130969228, 2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235,
            2130969236, 2130969237, 2130969384, 2130969385, 2130969428, 2130969435, 2130969725, 2130969727,
            2130969741};
    public static final int[] j2 = {16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16843039, 16843040,
            16843071, 16843072, 16843699, 16843700, 16843840, 2130968676, 2130968677, 2130968678, 2130968738,
            2130968865, 2130968868, 2130968869, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054,
            2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062,
            2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969179, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969218, 2130969219, 2130969220,
            2130969221, 2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228,
            2130969230, 2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237,
            2130969240};
    public static final int[] k2 = {2130968871, 2130969439};
    /**
     * Close to i2 but not equal to it. l2 holds 16843189, 16843190 and 2130968935, which i2 lacks,
     * and it lacks i2's last value, 2130969741. l2 has 104 entries to i2's 102, so the same value
     * can sit at different positions in the two arrays.
     */
    public static final int[] l2 = {16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968628, 2130968676, 2130968677, 2130968678, 2130968738, 2130968868, 2130968869, 2130968935,
            2130968951, 2130969050, 2130969051, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056,
            2130969057, 2130969058, 2130969059, 2130969060, 2130969061, 2130969062, 2130969064, 2130969065,
            2130969066, 2130969067, 2130969068, 2130969187, 2130969188, 2130969189, 2130969190, 2130969191,
            2130969192, 2130969193, 2130969194, 2130969195, 2130969196, 2130969197, 2130969198, 2130969199,
            2130969200, 2130969201, 2130969202, 2130969203, 2130969204, 2130969205, 2130969206, 2130969207,
            2130969208, 2130969209, 2130969210, 2130969211, 2130969212, 2130969213, 2130969214, 2130969215,
            2130969216, 2130969217, 2130969218, 2130969219, 2130969220, 2130969221, 2130969222, 2130969223,
            2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230, 2130969231, 2130969232,
            2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969384, 2130969385, 2130969428,
            2130969435, 2130969725, 2130969727};
    public static final int[] m2 = {2130969170, 2130969545};
    public static final int[] n2 = {16842931, 2130969182, 2130969183, 2130969184, 2130969229, 2130969238, 2130969239};
    public static final int[] o2 = {2130968636, 2130968915, 2130968916, 2130968917, 2130968918, 2130968919, 2130968920, 2130968922,
            2130968923};
    public static final int[] p2 = {2130968634, 2130968635, 2130968675, 2130968801, 2130968956, 2130969086, 2130969522, 2130969654};
    public static final int[] q2 = {2130968973};
    public static final int[] r2 = {2130968792, 2130968973, 2130969012, 2130969013, 2130969099, 2130969501, 2130969505};
    public static final int[] y2 = {2130968679, 2130968680};
    public static final int[] B2 = {16842766, 2130968656, 2130968657, 2130968691, 2130968973, 2130968989, 2130969027, 2130969028,
            2130969099, 2130969111, 2130969326, 2130969448, 2130969466, 2130969483, 2130969491, 2130969501,
            2130969734};
    public static final int[] R2 = {2130968679};
    public static final int[] T2 = {2130969159, 2130969249};
    /**
     * Eight consecutive values, 2130969071 to 2130969078, each one above the last. z3 (2130969274
     * to 2130969279) and P5 (2130969346 to 2130969351) have the same unbroken shape.
     */
    public static final int[] U2 = {2130969071, 2130969072, 2130969073, 2130969074, 2130969075, 2130969076, 2130969077, 2130969078};
    public static final int[] V2 = {16844082, 16844083, 16844095, 16844143, 16844144, 2130969069, 2130969079, 2130969080, 2130969081,
            2130969732};
    public static final int[] W2 = {16843017, 16843264, 2130969084};
    public static final int[] a3 = {16842755, 16842960, 16842961};
    /**
     * The same as a3 with its middle value, 16842960, removed. As a result, 16842961 sits at
     * position 2 in a3 but at position 1 here, so positions in one array cannot be reused for the
     * other.
     */
    public static final int[] b3 = {16842755, 16842961};
    public static final int[] c3 = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static final int[] d3 = {16843173, 16844052};
    public static final int[] e3 = {2130968625, 2130968710, 2130968887, 2130968909, 2130969410, 2130969467, 2130969468, 2130969469,
            2130969743};
    public static final int[] f3 = {2130969271, 2130969272, 2130969273, 2130969412, 2130969414, 2130969415, 2130969417, 2130969419};
    public static final int[] j3 = {16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968913, 2130969085, 2130969384, 2130969386, 2130969725, 2130969727};
    /**
     * k3 and m3 share their first 16 entries and differ only at the end. k3 closes with 2130969745
     * to 2130969748, and m3 with 2130969744 to 2130969747. Both have 20 entries, yet from position
     * 16 on no position holds the same value in both.
     */
    public static final int[] k3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968913, 2130969085, 2130969384, 2130969386, 2130969725, 2130969727, 2130969745,
            2130969746, 2130969747, 2130969748};
    public static final int[] l3 = {2130968913, 2130968951, 2130969085, 2130969168, 2130969386, 2130969428, 2130969430, 2130969431,
            2130969432, 2130969433, 2130969515, 2130969725};
    public static final int[] m3 = {16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968913, 2130969085, 2130969384, 2130969386, 2130969725, 2130969727, 2130969744,
            2130969745, 2130969746, 2130969747};
    public static final int[] n3 = {2130969085, 2130969386, 2130969387, 2130969388, 2130969403, 2130969405, 2130969406, 2130969729,
            2130969730, 2130969731};
    public static final int[] o3 = {16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968676, 2130968677, 2130968678, 2130968738, 2130968868, 2130968869, 2130969187, 2130969188,
            2130969189, 2130969190, 2130969191, 2130969192, 2130969193, 2130969194, 2130969195, 2130969196,
            2130969197, 2130969198, 2130969199, 2130969200, 2130969201, 2130969202, 2130969203, 2130969204,
            2130969205, 2130969206, 2130969207, 2130969208, 2130969209, 2130969210, 2130969211, 2130969212,
            2130969213, 2130969214, 2130969215, 2130969216, 2130969217, 2130969219, 2130969220, 2130969221,
            2130969222, 2130969223, 2130969224, 2130969225, 2130969226, 2130969227, 2130969228, 2130969230,
            2130969231, 2130969232, 2130969233, 2130969234, 2130969235, 2130969236, 2130969237, 2130969325,
            2130969330, 2130969341, 2130969345};
    public static final int[] p3 = {16842927, 16842948, 16843046, 16843047, 16843048, 2130968940, 2130968945, 2130969337, 2130969499};
    public static final int[] q3 = {16842931, 16842996, 16842997, 16843137};
    public static final int[] r3 = {2130969124, 2130969128, 2130969720};
    public static final int[] s3 = {16843436, 16843437};
    public static final int[] t3 = {2130968649, 2130968650, 2130968651, 2130968652, 2130968656};
    public static final int[] z3 = {2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279};
    public static final int[] A3 = {16843296, 16843916, 2130968964, 2130969508, 2130969509, 2130969510, 2130969511};
    public static final int[] I3 = {16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968656, 2130968657, 2130968897,
            2130968973, 2130969112, 2130969114, 2130969115, 2130969116, 2130969118, 2130969119, 2130969466,
            2130969483, 2130969491, 2130969548, 2130969549, 2130969697};
    public static final int[] d4 = {16842766, 2130968743, 2130969481, 2130969514};
    public static final int[] i4 = {16843277, 2130968656, 2130968924, 2130968925, 2130968926, 2130968927, 2130969399, 2130969455,
            2130969759, 2130969760, 2130969761};
    public static final int[] s4 = {16843191, 16843192, 16843193, 16843194, 2130969140, 2130969152, 2130969153, 2130969160,
            2130969161, 2130969166};
    public static final int[] D4 = {16843237, 2130968731, 2130968745, 2130968747, 2130968748, 2130968749, 2130968750, 2130969466,
            2130969483, 2130969491, 2130969539, 2130969548, 2130969549};
    public static final int[] O4 = {16843015, 2130968716, 2130968718, 2130968720, 2130968721, 2130968726, 2130968737, 2130968752,
            2130968991, 2130968998, 2130969736};
    public static final int[] Z4 = {2130969540, 2130969541};
    public static final int[] a5 = {2130968941, 2130968943, 2130968944, 2130968946, 2130969177};
    public static final int[] g5 = {2130968726, 2130969736};
    public static final int[] j5 = {2130969483, 2130969491};
    public static final int[] m5 = {2130969658, 2130969659, 2130969660, 2130969661, 2130969715, 2130969716, 2130969717};
    public static final int[] u5 = {16843958, 16844159, 2130969248};
    /**
     * Differs from u5 only in its first entry: 16842804 here, 16843958 in u5. Entries 1 and 2
     * match, so Arrays.equals between the two is false on the first comparison.
     */
    public static final int[] y5 = {16842804, 16844159, 2130969248};
    public static final int[] C5 = {2130968656, 2130968780, 2130969169};
    public static final int[] G5 = {2130969267, 2130969269, 2130969393, 2130969557, 2130969683};
    public static final int[] M5 = {16842766, 16842960, 16843156, 16843230, 16843231, 16843232};
    public static final int[] N5 = {16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968589, 2130968609, 2130968611, 2130968624, 2130968872,
            2130969118, 2130969119, 2130969401, 2130969497, 2130969705};
    public static final int[] O5 = {16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969447, 2130969550};
    public static final int[] P5 = {2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351};
    public static final int[] Q5 = {2130968628, 2130968951, 2130969383, 2130969385, 2130969428, 2130969725};
    public static final int[] R5 = {2130969404, 2130969407};
    public static final int[] S5 = {2130968632, 2130968910, 2130969179, 2130969352, 2130969384, 2130969502};
    public static final int[] T5 = {2130968928, 2130969180};
    public static final int[] U5 = {2130969599, 2130969600, 2130969601};
    public static final int[] V5 = {16843093, 16843097, 16843173, 2130969270, 2130969483};
    public static final int[] W5 = {2130968612, 2130968656, 2130968973, 2130969138, 2130969139, 2130969144, 2130969145, 2130969149,
            2130969150, 2130969151, 2130969163, 2130969164, 2130969165, 2130969166, 2130969174, 2130969338};
    public static final int[] X5 = {2130969092, 2130969147, 2130969340, 2130969412, 2130969417, 2130969419, 2130969483, 2130969491};
    public static final int[] Y5 = {16842931, 16842964, 16842973, 16843039, 2130968694, 2130968943, 2130968944, 2130968962,
            2130968973, 2130969092, 2130969139, 2130969141, 2130969143, 2130969144, 2130969145, 2130969146,
            2130969151, 2130969152, 2130969153, 2130969154, 2130969155, 2130969156, 2130969157, 2130969158,
            2130969162, 2130969164, 2130969166, 2130969167, 2130969338, 2130969483, 2130969491, 2130969551,
            2130969552, 2130969553, 2130969554, 2130969706};
    public static final int[] Z5 = {2130968777, 2130969598};
    public static final int[] a6 = {2130968948, 2130968949, 2130968950, 2130969247, 2130969321, 2130969329, 2130969389, 2130969397,
            2130969408, 2130969707, 2130969708, 2130969709};
    public static final int[] b6 = {16843126, 16843465, 2130969409};
    public static final int[] c6 = {2130969536};
    public static final int[] d6 = {16842972, 16843551, 2130969218, 2130969384, 2130969741};
    public static final int[] e6 = {2130969302};
    public static final int[] g6 = {2130969343, 2130969737};
    public static final int[] h6 = {2130969411, 2130969418};
    public static final int[] i6 = {16842948, 16842987, 16842993, 2130969029, 2130969030, 2130969031, 2130969032, 2130969033,
            2130969181, 2130969465, 2130969521, 2130969527};
    public static final int[] k6 = {2130969133};
    public static final int[] l6 = {2130968686};
    public static final int[] n6 = {16842804, 16843087, 16843088, 2130968656, 2130968929, 2130968931, 2130968973, 2130969083,
            2130969100, 2130969393, 2130969548, 2130969549, 2130969681};
    public static final int[] B6 = {16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968626, 2130968627,
            2130968639, 2130968646, 2130968656, 2130968782, 2130968863, 2130968930, 2130969088, 2130969092,
            2130969100, 2130969120, 2130969178, 2130969451, 2130969452, 2130969474, 2130969475, 2130969476,
            2130969555, 2130969564, 2130969735, 2130969742};
    public static final int[] O6 = {2130968892, 2130968893, 2130968894, 2130968895, 2130968896, 2130968898, 2130968899, 2130968900,
            2130968901, 2130968902};
    /**
     * Holds 2130968879 through 2130968885 without a break. b1 holds only five of those seven
     * values, lacking 2130968881 and 2130968884, so the common values sit at different positions
     * in the two arrays.
     */
    public static final int[] Z6 = {2130968879, 2130968880, 2130968881, 2130968882, 2130968883, 2130968884, 2130968885, 2130969483,
            2130969491, 2130969548, 2130969549};
    /**
     * Opens with the same five values as B0 (16843039, 16843040, 16843840, 2130968656 and
     * 2130968681) and then diverges. Only the first five positions line up between the two.
     */
    public static final int[] j7 = {16843039, 16843040, 16843840, 2130968656, 2130968681, 2130968890, 2130969483, 2130969491};
    public static final int[] p7 = {16842766, 16842788, 16843078, 16843486, 16843487, 2130969090, 2130969091, 2130969172, 2130969173,
            2130969344, 2130969655, 2130969656, 2130969657, 2130969662, 2130969663, 2130969664, 2130969668,
            2130969669, 2130969670, 2130969671, 2130969672, 2130969676, 2130969677, 2130969678, 2130969711,
            2130969712, 2130969713, 2130969718, 2130969719, 2130969720};
    public static final int[] q7 = {2130969517, 2130969518, 2130969519};
    public static final int[] r7 = {16843039, 2130968610, 2130968630, 2130968653, 2130968656, 2130968657, 2130968973, 2130969322,
            2130969483, 2130969491};
    public static final int[] C7 = {16842930, 16843126, 16843131, 16843362, 2130969442};
    public static final int[] D7 = {16842960, 2130968870};
    public static final int[] E7 = {16843036, 16843156, 16843157, 16843158, 16843532, 16843533};
    /**
     * A one-element array. Its value also sits at position 1 in i and position 0 in j, but each
     * array holds its own copy, so a write into one leaves the others unchanged.
     */
    public static final int[] F7 = {16843161};
    public static final int[] G7 = {2130968932};
    public static final int[] H7 = {16843044, 16843045, 16843074, 2130969503, 2130969525, 2130969565, 2130969566, 2130969568,
            2130969665, 2130969666, 2130969667, 2130969710, 2130969722, 2130969723};
    public static final int[] I7 = {2130969736};
    public static final int[] K7 = {16842754, 16842994, 16843087};
    public static final int[] L7 = {2130969569, 2130969570, 2130969571, 2130969572, 2130969573, 2130969574, 2130969575, 2130969576,
            2130969577, 2130969578, 2130969579, 2130969580, 2130969581, 2130969582, 2130969583, 2130969584,
            2130969585, 2130969586, 2130969587, 2130969588, 2130969589, 2130969590, 2130969592, 2130969593,
            2130969595, 2130969596, 2130969597};
    public static final int[] M7 = {16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969070, 2130969080, 2130969602, 2130969651};
    public static final int[] a8 = {2130969646};
    /**
     * 74 entries, the second most after E's 127 among the arrays of mixed bands. Seven lower-band
     * values come first, then 67 upper-band ones.
     */
    public static final int[] c8 = {16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968699, 2130968700,
            2130968701, 2130968702, 2130968703, 2130968704, 2130968705, 2130968706, 2130968707, 2130968708,
            2130968709, 2130968903, 2130968904, 2130968905, 2130968906, 2130968907, 2130968908, 2130968911,
            2130968912, 2130968979, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130968985,
            2130968986, 2130968992, 2130968993, 2130968994, 2130968995, 2130968996, 2130968997, 2130968999,
            2130969000, 2130969003, 2130969094, 2130969095, 2130969096, 2130969097, 2130969103, 2130969104,
            2130969105, 2130969106, 2130969423, 2130969424, 2130969425, 2130969426, 2130969427, 2130969436,
            2130969437, 2130969438, 2130969444, 2130969445, 2130969446, 2130969483, 2130969491, 2130969529,
            2130969530, 2130969531, 2130969532, 2130969533, 2130969534, 2130969535, 2130969561, 2130969562,
            2130969563};
    public static final int[] x9 = {16842804, 2130968987, 2130968988};
    public static final int[] B9 = {16842927, 16843072, 2130968717, 2130968790, 2130968791, 2130968873, 2130968874, 2130968875,
            2130968876, 2130968877, 2130968878, 2130969266, 2130969268, 2130969323, 2130969338, 2130969391,
            2130969392, 2130969442, 2130969556, 2130969558, 2130969559, 2130969682, 2130969686, 2130969687,
            2130969688, 2130969689, 2130969690, 2130969691, 2130969693, 2130969694};
    public static final int[] C9 = {16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968656, 2130969500};
    /**
     * Repeats entries 1 to 11 of j3 in the same order, 16843552 through 16843840. It has neither
     * j3's first value, 16843551, nor any upper-band value.
     */
    public static final int[] M9 = {16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840};
    public static final int[] N9 = {16842960, 2130968645, 2130968866, 2130968867, 2130968967, 2130969180, 2130969381, 2130969428,
            2130969528, 2130969724, 2130969726};
    public static final int[] O9 = {2130968870, 2130969460, 2130969461, 2130969462, 2130969463};
    /**
     * Starts with 16842752, the smallest value in any array in this class.
     */
    public static final int[] P9 = {16842752, 16842970, 2130969413, 2130969416, 2130969653};
    public static final int[] Q9 = {16842964, 2130968656, 2130968657};
    /**
     * A one-element array whose value, 16842948, also opens i2, j2, l2, o3 and i6, each of which
     * holds its own copy.
     */
    public static final int[] R9 = {16842948};
    public static final int[] S9 = {16842960, 16842994, 16842995};
}
