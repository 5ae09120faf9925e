/*
 * Value holder that pairs a required SKU string with an optional SKU type and an optional details
 * object, all in final fields. Equality, hashing and text form are each derived from all three
 * fields.
 */
package premium.offer;

import android.support.v4.media.b_2;

import com.android.billingclient.api.s_2;

import runtime.Preconditions;

public final class Offer {
   private final s_2 skuDetails;
   private final String sku;
   private final String skuType;

   public Offer(String sku, String skuType, s_2 skuDetails) {
      Preconditions.checkParameterNotNull(sku, "sku");
      this.sku = sku;
      this.skuType = skuType;
      this.skuDetails = skuDetails;
   }

   public final String getSku() {
      return this.sku;
   }

   public final s_2 getSkuDetails() {
      return this.skuDetails;
   }

   public final String getSkuType() {
      return this.skuType;
   }

   @Override
   public final boolean equals(Object other) {
      // Identity returns true at once. Otherwise the three fields are compared in order with
      // Preconditions.areEqual, and the first mismatch returns false.
      if(this != other) {
         if(!(other instanceof Offer)) {
            return false;
         }

         Offer offer = (Offer)other;
         if(!Preconditions.areEqual(this.sku, offer.sku)) {
            return false;
         }

         if(!Preconditions.areEqual(this.skuType, offer.skuType)) {
            return false;
         }

         if(!Preconditions.areEqual(this.skuDetails, offer.skuDetails)) {
            return false;
         }
      }

      return true;
   }

   @Override
   public final int hashCode() {
      // sku is checked non-null in the constructor, so it is hashed directly; each nullable field
      // contributes 0 when null.
      int skuHash = this.sku.hashCode();
      String type = this.skuType;
      int detailsHashDefault = 0;
      int typeHash;
      if(type == null) {
         typeHash = 0;
      } else {
         typeHash = type.hashCode();
      }

      s_2 details = this.skuDetails;
      int detailsHash = detailsHashDefault;
      if(details != null) {
         detailsHash = details.hashCode();
      }

      // Uses the usual 31 multiplier. For sku hash 5, type hash 2 and no details, (5*31+2)*31+0 =
      // 4867.
      return (skuHash * 31 + typeHash) * 31 + detailsHash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = b_2.b("Offer(sku=");
      // StringBuilder appends any null field as the text null.
      builder.append(this.sku);
      builder.append(", skuType=");
      builder.append(this.skuType);
      builder.append(", skuDetails=");
      builder.append(this.skuDetails);
      builder.append(')');
      return builder.toString();
   }
}
