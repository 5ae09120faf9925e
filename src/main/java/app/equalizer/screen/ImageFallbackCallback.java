package app.equalizer.screen;

// Shows the default image when the found artist image fails to load.
final class ImageFallbackCallback implements com.squareup.picasso.e_2 {
  final ImageSearchTask task;

  ImageFallbackCallback(ImageSearchTask task) {
    this.task = task;
  }

  @Override
  public void a() {
    // A cancelled task leaves the view untouched.
    if (task.isCancelled()) {
      return;
    }
    ArtistImages.loadDefaultImage(task.activity);
  }

  @Override
  public void onSuccess() {}
}
