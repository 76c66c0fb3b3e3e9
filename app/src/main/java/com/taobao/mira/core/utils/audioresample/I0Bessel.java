/*
 * Evaluates the zero-order modified Bessel function I0 by piecewise polynomial approximation over
 * three ranges of |x|, each with its own table of precomputed coefficients. The range sets a
 * variable t and a block index, and the block's coefficients, highest power first, are applied
 * with Horner's rule. Below 8.5 the polynomial is in x squared over 16; below 12.5 it is in the
 * fractional part of x; beyond that it is in 60/x, and the sum is scaled by sqrt(60/x) times e^x.
 */
package com.taobao.mira.core.utils.audioresample;

public class I0Bessel {

  /**
   * Five blocks of 13, one per unit interval of t = x*x/16; x < 8.5 keeps t below 4.52, so block
   * indices 0 to 4 cover all 65 entries.
   */
  private static final double smallArgCoefficients[] = {
      8.524682068201687e-11d, 2.5966600546497407e-09d, 7.968999456864018e-08d, 1.990671040966775e-06d,
      4.0312469446528e-05d, 0.0006449987160622426d, 0.007901234576193059d,
      0.07111111110920705d, 0.4444444444447249d, 1.7777777777777533d, 4.000000000000001d, 4.0d,
      1.0d, 1.1520919130377196e-10d, 2.2287613013610985e-09d, 8.190395193069459e-08d,
      1.9821560631611546e-06d, 4.033546194091013e-05d, 0.0006449533097443221d, 0.007901301261146751d,
      0.07111103816087556d, 0.444444503190627d, 1.777777743914645d, 4.000000013233794d,
      3.9999999968569013d, 1.0000000003426703d, 1.547687078051524e-10d, 1.2685004214732975e-09d,
      9.277686185111423e-08d, 1.9063070109379044e-06d, 4.069800438991794e-05d, 0.0006437044724429807d,
      0.007904474945844498d, 0.07110505241174936d, 0.44445280640924756d, 1.777769493443211d,
      4.000005580882401d, 3.9999977081165743d, 1.000000433394932d, 2.0675200625006794e-10d,
      -6.168955470512568e-10d, 1.243676591540157e-07d, 1.5830429403520612e-06d, 4.2947227560776585e-05d,
      0.0006324986166507344d, 0.007945447284095393d, 0.07099432778566186d, 0.44467219586283d,
      1.7774588182255375d, 4.000303898625272d, 3.9998233869142057d, 1.0000472932961288d,
      2.747568479498271e-10d, -3.899147207652133e-09d, 1.973017048397605e-07d, 5.965153156196767e-07d,
      5.199297147474899e-05d, 0.0005732733867543377d, 0.008229314383653041d, 0.06999093485872804d,
      0.44726764292723986d, 1.7726685170014087d, 4.00629078637127d, 3.9952750700487845d,
      1.001635434665418d
  };

  /**
   * Five blocks of 14, one for each integer part of x from 8 to 12, 70 entries in all; the block
   * for 8 is only used from x = 8.5, and the one for 12 only up to 12.5.
   */
  private static final double mediumArgCoefficients[] = {
      6.785236714494553e-08d, 4.6266061382821827e-07d, 6.970313581235407e-06d,
      7.663766346295323e-05d, 0.0007911351522261269d, 0.007340120473110381d,
      0.060677114958668836d, 0.43994941411651567d, 2.742001709766175d, 14.28966192174086d,
      59.82060964032071d, 188.7899868119915d, 399.8731367825601d, 427.5641157218048d,
      1.8042097874891098e-07d, 1.2277164312044637e-06d, 1.8484393221474274e-05d,
      0.0002029399590009131d, 0.0020918539850246208d, 0.01937531565403395d, 0.15985869016767185d,
      1.1565260527420642d, 7.189634122420607d, 37.35477381194748d, 155.8099316426627d,
      489.5211371158541d, 1030.9147225169565d, 1093.5883545113747d, 4.801730561318749e-07d,
      3.26131784391238e-06d, 4.907313750816616e-05d, 0.0005380650667648759d, 0.005538791829105187d,
      0.05122371748878655d, 0.42190298621367917d, 3.0463625987357354d, 18.895299447327734d,
      97.91518902945546d, 407.13940115493494d, 1274.3088990480583d, 2670.9883037012546d,
      2815.7166284662544d, 1.2789926338424624e-06d, 8.671826306760492e-06d, 0.0001304150882129993d,
      0.0014282247373727478d, 0.014684070635768789d, 0.13561403190404187d, 1.1152592585977394d,
      8.038708855946538d, 49.76131889589548d, 257.2684232313529d, 1066.8543146269567d,
      3328.3874581009636d, 6948.858659812164d, 7288.489339821248d, 3.409350368197033e-06d,
      2.3079025203103375e-05d, 0.00034691373283901833d, 0.0037949949772229084d, 0.038974209677945605d,
      0.35949483804148785d, 2.952287889353953d, 21.246564609514287d, 131.28727387146174d,
      677.3810709329667d, 2802.3724744545048d, 8718.573142079826d, 18141.348781638833d,
      18948.925349296307d
  };

  /**
   * Five blocks of 9, indexed by the integer part of t = 60/x; x >= 12.5 keeps t at or below 4.8,
   * so blocks 0 to 4 suffice, and block 0 serves every x above 60.
   */
  private static final double largeArgCoefficients[] = {
      2.5568678676452704e-15d, 3.039395379230592e-14d, 6.334375199109483e-13d, 1.504129801183301e-11d,
      4.4569436918556543e-10d, 1.746393051427168e-08d, 1.0059224011079853e-06d, 0.00010729838945088577d,
      0.05150322693642528d, 5.252796399171156e-15d, 7.202118481421006e-15d, 7.25614212299048e-13d,
      1.4823121466731044e-11d, 4.4602670450376247e-10d, 1.746360006178868e-08d, 1.0059226091322347e-06d,
      0.00010729838937545111d, 0.0515032269364373d, 1.336591735935807e-14d, -1.2932643065888545e-13d,
      1.7450199447905602e-12d, 1.041905120905698e-11d, 4.580478819805983e-10d, 1.744240545007355e-08d,
      1.0059461453281293e-06d, 0.00010729837434500161d, 0.051503226940658446d, 5.3771611477352306e-14d,
      -1.139619300641373e-12d, 1.2858641335221653e-11d, -5.980208600457006e-11d, 7.366689430592951e-10d,
      1.6731837150730355e-08d, 1.0070831435812128e-06d, 0.00010729733111203705d, 0.051503227360726295d,
      3.781949208485893e-14d, -4.860049688858804e-13d, 1.6898350504817224e-12d, 4.588462432752426e-11d,
      1.2521615963377513e-10d, 1.895965843775473e-08d, 1.0020716710561354e-06d, 0.00010730371198569276d,
      0.05150322383300231d
  };

  /**
   * Calculates the zero order, modified Bessel function.
   *
   * @param x double - input value.
   * @return double - Bessel function value.
   */
  public static double value(double x) {
    double y,t;
    double result;

    // I0 is even, so the sign is dropped. A NaN input fails both range tests, reaches the large
    // branch with block 0, and comes out NaN.
    x = Math.abs(x);
    if (x < 8.5d) { // 13 coefficients per interval, polynomial in x^2 / 16
      t = x * x * 0.0625d;
      // The cast applies to t before the multiply, so p is the block start. Example: x = 6 gives t
      // = 2.25 and p = 26, so entries 26 to 38 are used; x = 0 gives t = 0, leaving the block's
      // last coefficient, 1.0.
      int p = (int) t * 13;
      y = smallArgCoefficients[p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      y = y * t + smallArgCoefficients[++p];
      result = y;
    }
    else if (x < 12.5d) { // 14 coefficients per unit interval, polynomial in the fractional part of x
      // t is the fractional part, in [0, 1). Example: x = 10.25 gives t = 0.25 and p = (10 - 8) *
      // 14 = 28, so entries 28 to 41 are used.
      t = x - (int) x;
      int p = ((int) x - 8) * 14;
      y = mediumArgCoefficients[p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      y = y * t + mediumArgCoefficients[++p];
      result = y;
    }
    else { // 9 coefficients per interval, polynomial in 60 / x
      // Example: x = 20 gives t = 3 and p = 27, so entries 27 to 35 are used; at x = 12.5, t = 4.8
      // and p = 36, the last block.
      t = 60.0d / x;
      int p = (int) t * 9;
      y = largeArgCoefficients[p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      y = y * t + largeArgCoefficients[++p];
      // Only this range rescales: the sum is multiplied by sqrt(t) and e^x, so once Math.exp
      // overflows, near x = 709.8, the result is positive infinity.
      y = y * Math.sqrt(t) * Math.exp(x);
      result = y;
    }

    return result;
  }
}
