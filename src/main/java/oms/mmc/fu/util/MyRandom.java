package oms.mmc.fu.util;

import java.util.Random;

/**
 * Each call reseeds a fresh Random from a shared seed that steps by 734196 and is redrawn once it
 * reaches maxran.
 */
public class MyRandom {
 private static int maxran = 9999999;//随机最大值

 private static int ran = new Random().nextInt(maxran);//当前随机种子


 /**
  * @abstract 随机
  * @param sl 参数
  */
 public static final int nextInt(int sl){
  changeRan();
  Random rd = new Random(ran);//用 ran 作为种子
  return rd.nextInt(sl);
 }

 public static final long nextLong(long start, long end){
  changeRan();
  Random rd = new Random(ran);//用 ran 作为种子
  long rdl = rd.nextLong();
  // Maps the value into start to end - 1; end must differ from start, or the modulo divides by
  // zero.
  return Math.abs(rdl % (end - start)) + start;
 }

 /**
  * 改变随机种子
  */
 private static void changeRan(){
  if (ran < maxran) {
    ran += 734196;
  } else{
   ran = new Random().nextInt(maxran);
  }
 }
}
